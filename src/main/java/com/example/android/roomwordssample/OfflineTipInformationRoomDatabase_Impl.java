/*
 * Room database implementation backed by a single table of tip information rows, each with a
 * numeric id and two text columns. The open helper's delegate creates, drops, validates and opens
 * that table and forwards each lifecycle event to the registered callbacks. The invalidation
 * tracker watches only that table, clearAllTables empties it and compacts the file, and
 * tipInformationDao lazily builds one DAO that all callers share.
 */
package com.example.android.roomwordssample;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fentavex.activity.offlinedatabase.detailstip.OfflineDetailsTipAddInformationDao;
import com.fentavex.activity.offlinedatabase.detailstip.OfflineDetailsTipAddInformationDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class OfflineTipInformationRoomDatabase_Impl extends OfflineTipInformationRoomDatabase {
    /**
     * Volatile, so the lock-free first check in tipInformationDao sees a DAO only once it is fully
     * constructed.
     */
    private volatile OfflineDetailsTipAddInformationDao _offlineDetailsTipAddInformationDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 1; the two hash strings passed after it are
        // what RoomOpenHelper compares with the hash stored in room_master_table.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes a repeated call harmless; every column is NOT NULL and id is
                // the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_tip__add_information_table` (`id` INTEGER NOT NULL, `person_information_intent` TEXT NOT NULL, `vehicle_information_intent` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row in the master table, holding the same
                // identity hash that is passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b11aefdd2e4e21f54565ad490ccf2aa')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data table is dropped, and callbacks then learn of the destructive
                // migration so they can react before the tables are recreated.
                _db.execSQL("DROP TABLE IF EXISTS `offline_tip__add_information_table`");
                // mCallbacks is null when no callback was registered; the size is read once before
                // the loop.
                if (OfflineTipInformationRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = OfflineTipInformationRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) OfflineTipInformationRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (OfflineTipInformationRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = OfflineTipInformationRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) OfflineTipInformationRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker initialised before any
                // callback runs, so callbacks already see a usable database and tracking.
                OfflineTipInformationRoomDatabase_Impl.this.mDatabase = _db;
                OfflineTipInformationRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (OfflineTipInformationRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = OfflineTipInformationRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) OfflineTipInformationRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration so that FTS sync triggers do not interfere with schema
                // changes.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No work is needed after a migration for this schema.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected schema: in each Column the fourth argument is the primary key
                // position, 1 for id and 0 for the two text columns, and true marks NOT NULL.
                HashMap<String, TableInfo.Column> _columnsOfflineTipAddInformationTable = new HashMap<>(3);
                _columnsOfflineTipAddInformationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsOfflineTipAddInformationTable.put("person_information_intent", new TableInfo.Column("person_information_intent", "TEXT", true, 0, null, 1));
                _columnsOfflineTipAddInformationTable.put("vehicle_information_intent", new TableInfo.Column("vehicle_information_intent", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysOfflineTipAddInformationTable = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesOfflineTipAddInformationTable = new HashSet<>(0);
                TableInfo _infoOfflineTipAddInformationTable = new TableInfo("offline_tip__add_information_table", _columnsOfflineTipAddInformationTable, _foreignKeysOfflineTipAddInformationTable, _indicesOfflineTipAddInformationTable);
                // The live schema is read back from the database; any difference in columns,
                // foreign keys or indices fails validation, and the message shows both the
                // expected and the found schema.
                TableInfo _existingOfflineTipAddInformationTable = TableInfo.read(_db, "offline_tip__add_information_table");
                if (!_infoOfflineTipAddInformationTable.equals(_existingOfflineTipAddInformationTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "offline_tip__add_information_table(com.fentavex.activity.offlinedatabase.detailstip.OfflineTipAddInformationModel).\n Expected:\n" + _infoOfflineTipAddInformationTable + "\n Found:\n" + _existingOfflineTipAddInformationTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2b11aefdd2e4e21f54565ad490ccf2aa", "5e3e99b558d8424ee0d859e0ff0f767e");
        // RoomOpenHelper is set as the callback, so the helper from the configured factory routes
        // create, upgrade and open events to the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty and the tracker watches
        // only the single data table.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_tip__add_information_table");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // The delete and the VACUUM that follows are blocking disk work, so the call is refused on
        // the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs in a transaction so that either all rows go or none do.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `offline_tip__add_information_table`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits or rolls back first; the WAL checkpoint then moves changes
            // into the main file, and VACUUM, which cannot run inside a transaction, is skipped
            // while an outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.example.android.roomwordssample.OfflineTipInformationRoomDatabase
    public OfflineDetailsTipAddInformationDao tipInformationDao() {
        OfflineDetailsTipAddInformationDao offlineDetailsTipAddInformationDao;
        // Fast path: once the DAO exists, later calls return it without taking the lock.
        if (this._offlineDetailsTipAddInformationDao != null) {
            return this._offlineDetailsTipAddInformationDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads passing the first check still
            // create only one DAO.
            if (this._offlineDetailsTipAddInformationDao == null) {
                this._offlineDetailsTipAddInformationDao = new OfflineDetailsTipAddInformationDao_Impl(this);
            }
            offlineDetailsTipAddInformationDao = this._offlineDetailsTipAddInformationDao;
        }
        return offlineDetailsTipAddInformationDao;
    }
}
