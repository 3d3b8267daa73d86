/*
 * Unpacks a zip archive entry by entry into a folder, recreating its folders and streaming each
 * file through one shared 8 KB buffer.
 */
package io.velviro.base.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip archive helpers
 */
public enum ZipUtil {
    ;

    /**
     * Unpacks every entry of zip into dir; false when the archive cannot be read
     */
    public static boolean extractZipFile(final File zip, final File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            final byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Entry names resolve relative to dir; e.g. docs/a.txt lands in dir/docs/a.txt.
                final File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, because an archive may list a file before its
                // folder entry or leave folder entries out.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // in.read returns -1 at the end of the current entry, not of the whole
                    // archive.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // A failure partway leaves the files already written in place.
            Log.e("ZipUtil", String.valueOf(e.getMessage()), e);
            return false;
        }
    }
}
