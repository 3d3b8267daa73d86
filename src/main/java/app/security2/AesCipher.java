/*
 * Holds one AES cipher in CTR mode with no padding, plus a static key and IV that later calls
 * share. setKey and setIv must run before encrypt or encryptString, because keySpec and ivSpec
 * stay null until then. decrypt uses the bytes of defaultIv instead of ivSpec, and decryptWithIv
 * takes an IV per call. Every method re-initializes the same cipher object just before it uses it.
 * Any failure comes back as a plain Exception whose message names the operation.
 */
package app.security2;

import android.util.Log;

import io.velviro.base.Constants;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.acra.ACRA;

/**
 * AES utility class for encryption and decryption.
 */
public final class AesCipher {

    /** AES key, 128 bits 16 chars */
    public static String defaultKey = "0123456789abcdef";
    /** AES initialization vector */
    public static String defaultIv = "fedcba9876543210";

    /** AES key specification */
    public static SecretKeySpec keySpec;
    /** AES initialization vector specification */
    public static IvParameterSpec ivSpec;
    /** AES cipher */
    public static Cipher cipher;

    static {
        try {
            // If this lookup fails, cipher stays null, and each later call fails inside its try
            // block and is rethrown with the operation prefix.
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            Log.e(AesCipher.class.getName(), String.valueOf(e.getMessage()), e);
        } catch (NoSuchPaddingException e) {
            Log.e(AesCipher.class.getName(), String.valueOf(e.getMessage()), e);
            // Only the padding exception goes to the crash reporter; a missing algorithm is only
            // logged.
            if (Constants.isReporting()) ACRA.getErrorReporter().handleException(e);
        }
    }

    /**
     * Decrypt encoded byte array by using default IV
     * @param in encoded AES data
     * @return decoded data bytes
     * @throws Exception
     */
    public static byte[] decrypt(final byte[] in) throws Exception {
        // Reads defaultIv on every call, so the IV last given to setIv applies here too.
        return decryptWithIv(in, defaultIv.getBytes());
    }

    /**
     * Decrypt encoded byte array by using provided IV
     * @param in encoded AES data
     * @param iv provided IV
     * @return decoded data bytes
     * @throws Exception
     */
    public static byte[] decryptWithIv(byte[] in, byte[] iv) throws Exception {
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            return cipher.doFinal(in);
        } catch (Exception e) {
            // The rethrown exception keeps only the message text; the original type and cause are
            // dropped.
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }

    /**
     * Encrypt provided data bytes by using predefined IV
     * @param in data bytes
     * @return encoded AES data bytes
     * @throws Exception
     */
    public static byte[] encrypt(byte[] in) throws Exception {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(in);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }

    /**
     * Encrypt provided string by using predefined IV
     * @param in string to encode
     * @return bytes of encoded data
     * @throws Exception
     */
    public static byte[] encryptString(final String in) throws Exception {

        // Null or empty input is rejected before any cipher work, so padToBlock never sees an
        // empty string from here.
        if (in == null || in.length() == 0) throw new Exception("Empty string");

        try {

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // Padding counts characters, not bytes; a 3-character string gains 13 spaces and a
            // 16-character string gains a full 16, so some padding is always added.
            String input = padToBlock(in);
            return cipher.doFinal(input.getBytes());

        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());

        }
    }

    /**
     * Create a random Hex string - substringed by length
     * @param len number of hex characters to return
     * @return random hex string
     */
    public static String randomHex(final int len) {
        // A UUID without its dashes has 32 hex characters, so len must be between 0 and 32, or
        // substring throws.
        return UUID.randomUUID().toString().replaceAll("-", "").substring(0, len);
    }


    /**
     * Extend data with spaces up to the next multiple of the AES block size
     * @param in string to pad
     * @return padded string
     */
    public static String padToBlock(String in) {

        String s = in;

        int m = 16;
        // For example, length 20 gives 20 % 16 = 4 and len = 12, which pads to 32.
        int len = m - in.length() % m;
        int i = 0;

        while (i < len) {
            s = s + " ";
            i++;
        }

        return s;
    }

    /**
     * Sets initialization vector IV for future AES operations
     * @param val predefined IV
     */
    public static void setIv(final String val) {
        defaultIv = val;
        // Updates both the string used by decrypt and the spec used by encrypt.
        ivSpec = new IvParameterSpec(defaultIv.getBytes());
    }

    /**
     * Set AES key for future AES operations
     * @param key AES key
     */
    public static void setKey(final String key) {
        defaultKey = key;
        // The key bytes come from the string's default encoding; AES accepts only 16, 24 or 32
        // bytes, and init rejects other lengths.
        keySpec = new SecretKeySpec(defaultKey.getBytes(), "AES");
    }

}
