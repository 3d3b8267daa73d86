/*
 * Wraps Android's Base64 so that decoding failures come out as IOException and encoded output
 * never contains line breaks.
 */
package io.velviro.base.util;

import java.io.IOException;

/**
 * Base64 in the standard alphabet, encoded on one line.
 */
public final class Base64 {

    public static byte[] decode(final String s) throws IOException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (final IllegalArgumentException e) {
            // The IllegalArgumentException from malformed input becomes the checked IOException
            // and is kept as its cause.
            throw new IOException(e);
        }
    }

    public static String encodeBytes(final byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
