package com.sydato.android.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The local file behind a picked file or media Uri, or null when there is none.
     */
    public static File getFile(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri needs no lookup.
            return new File(uri.getPath());
        }
        String path = null;
        // Other Uris are looked up through the media DATA column. No cursor, no row or a null
        // value all give null.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed before returning.
            cursor.close();
        }
        return path == null ? null : new File(path);
    }
}
