/*
 * Writes and reads rows of the offline add-information table. On write it turns each model's
 * person and vehicle lists of string maps into JSON text, and on read it turns them back, using
 * one shared Gson and type token. insert and deleteById each run a single statement inside a
 * transaction that is marked successful only after the statement returns, so a thrown error rolls
 * the change back. getDetails returns LiveData that reruns the full select whenever Room reports
 * the table changed, so observers see the rows after each insert or delete.
 */
package com.fentavex.activity.offlinedatabase.detailstip;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for offline_tip__add_information_table. The person and vehicle lists are stored
 * as JSON text. A tip id that is inserted again replaces the earlier row.
 */
public final class OfflineDetailsTipAddInformationDao_Impl implements OfflineDetailsTipAddInformationDao {
    /**
     * The type token pins the element type for both toJson and fromJson, so reads give ArrayList
     * of HashMap<String, String> instead of Gson's default collection types.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<HashMap<String, String>>>() {
    }.getType();

    private final RoomDatabase __db;

    /**
     * One Gson instance is shared by the insert binder and the read callback.
     */
    private final Gson __gson = new Gson();

    /**
     * Built once in the constructor and reused by every insert call.
     */
    private final EntityInsertionAdapter<OfflineTipAddInformationModel> __insertionAdapterOfOfflineTipAddInformationModel;

    /**
     * Acquired for each deleteById call and handed back in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public OfflineDetailsTipAddInformationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOfflineTipAddInformationModel = new EntityInsertionAdapter<OfflineTipAddInformationModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `offline_tip__add_information_table` (`id`,`person_information_intent`,`vehicle_information_intent`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OfflineTipAddInformationModel value) {
                // The bind order must match the placeholders in createQuery: 1 is id, 2 is
                // persons, 3 is vehicles.
                stmt.bindLong(1, value.getId());
                // Gson writes a null list as the text null, and the read path turns that back into
                // a null list, so bindString is never given null here.
                stmt.bindString(2, __gson.toJson(value.getPersonInformationIntent(), LIST_TYPE));
                stmt.bindString(3, __gson.toJson(value.getVehicleInformationIntent(), LIST_TYPE));
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM offline_tip__add_information_table WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(final OfflineTipAddInformationModel offlineTipAddInformationModel) {
        // Room's guard against calling this blocking method from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfOfflineTipAddInformationModel.insert(offlineTipAddInformationModel);
            // Reached only if the insert did not throw; otherwise endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the shared statement is returned even when
            // executeUpdateDelete throws.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public LiveData<List<OfflineTipAddInformationModel>> getDetails() {
        // A query with zero bind arguments, built once per getDetails call and kept until the
        // callable is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM offline_tip__add_information_table", 0);
        // false means the callable runs outside a transaction; Room calls it again when the named
        // table is invalidated while the LiveData is active.
        return __db.getInvalidationTracker().createLiveData(new String[]{"offline_tip__add_information_table"}, false, new Callable<List<OfflineTipAddInformationModel>>() {
            @Override
            public List<OfflineTipAddInformationModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPersons = CursorUtil.getColumnIndexOrThrow(_cursor, "person_information_intent");
                    final int _cursorIndexOfVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_information_intent");
                    // Sized to the row count so the list does not grow while rows are added.
                    final List<OfflineTipAddInformationModel> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Each row's JSON text is parsed with the same type token used on write.
                        final ArrayList<HashMap<String, String>> _persons = __gson.fromJson(_cursor.getString(_cursorIndexOfPersons), LIST_TYPE);
                        final ArrayList<HashMap<String, String>> _vehicles = __gson.fromJson(_cursor.getString(_cursorIndexOfVehicles), LIST_TYPE);
                        _result.add(new OfflineTipAddInformationModel(_cursor.getInt(_cursorIndexOfId), _persons, _vehicles));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query to Room's pool only once the callable is garbage collected.
                _statement.release();
            }
        });
    }
}
