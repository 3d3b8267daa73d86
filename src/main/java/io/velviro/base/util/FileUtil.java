package io.velviro.base.util;

import java.io.Closeable;

/**
 * File and stream helpers
 */
public enum FileUtil {
    ;

    /**
     * Close quietly; null is ignored
     */
    public static void close(final Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception e) {
            // nothing to do
        }
    }
}
