package io.velviro.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of a Uri handed to the app
 */
public enum FilePathResolver {
    ;

    /**
     * A file Uri gives its path; a content Uri (e.g. a document picked in the system's file
     * chooser) is copied under its display name into the cache folder. Null when it cannot be read.
     */
    public static String resolvePath(final Context context, final Uri uri) {

        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        String name = uri.getLastPathSegment();

        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }

            File file = new File(context.getCacheDir(), new File(name).getName());

            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();

        } catch (Exception e) {
            Log.e("FilePathResolver", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
