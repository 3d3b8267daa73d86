/*
 * Produces a path that java.io can open for a Uri. A file Uri gives its path, and a content Uri
 * first asks the provider's DATA column. Otherwise the Uri's bytes are copied into the cache
 * folder.
 */
package io.velviro.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a file or content Uri into a local file path
 */
public enum FilePathResolver {
    ;

    /**
     * A file Uri gives its path, a content Uri the file its provider names; else its content is
     * copied to the cache folder under its display name. Null when there is no Uri or no content.
     */
    public static String resolvePath(final Context context, final Uri uri) {

        if (uri == null) {
            return null;
        }

        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        // This is the fallback file name when the provider gives no display name.
        String name = uri.getLastPathSegment();

        // Query failures are logged and ignored, so the copy below is still tried.
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                final int data = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && c.getString(data) != null) {
                    return c.getString(data);
                }
                final int display = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && c.getString(display) != null) {
                    name = c.getString(display);
                }
            }
        } catch (Exception e) {
            Log.e("FilePathResolver", String.valueOf(e.getMessage()));
        }

        // new File(name).getName() keeps only the last path element, so the copy always lands
        // directly in the cache folder. A later copy with the same name overwrites the earlier
        // one.
        final File file = new File(context.getCacheDir(), new File(name).getName());

        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            final byte[] buf = new byte[8192];
            // The loop copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            Log.e("FilePathResolver", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
