/*
 * Hashes a string with SHA-1 and writes the 20-byte digest as 40 lower-case hex characters.
 */
package io.velviro.preferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a PIN as lower-case hex, the form kept under config_pin.
 */
public final class SHA1Crypt {

    /**
     * The text is encoded as UTF-8 before hashing, so the same PIN always gives the same hex; a
     * null text throws NullPointerException.
     */
    public static String SHA1(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x keeps the leading zero and prints negative bytes unsigned, e.g. 0x0a
                // becomes 0a and (byte) 0xab becomes ab.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
