// Stand-in for vn.tungdx.mediapicker.MediaItem (library not served): one picked photo or video.
package vn.tungdx.mediapicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaItem {
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    private final int mType;
    private final Uri mUriOrigin;

    public MediaItem(int type, Uri uriOrigin) {
        mType = type;
        mUriOrigin = uriOrigin;
    }

    public int getType() {
        return mType;
    }

    /**
     * The file behind the uri: a file uri's own path, else the media store's path, else a copy of
     * the content in the cache directory. Null when the content cannot be read.
     */
    public String getPathOrigin(Context context) {
        if (ContentResolver.SCHEME_FILE.equals(mUriOrigin.getScheme())) {
            return mUriOrigin.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = mUriOrigin.getLastPathSegment() != null ? mUriOrigin.getLastPathSegment() : "media";
        try (Cursor cursor = resolver.query(mUriOrigin, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName >= 0 && cursor.getString(displayName) != null) {
                    name = cursor.getString(displayName);
                }
            }
        }
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(mUriOrigin); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
