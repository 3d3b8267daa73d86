/*
 * Turns PEM public key text into an RSA PublicKey and keeps it in a static field. It then encrypts
 * strings with PKCS#1 v1.5 or with OAEP using SHA-256. loadPublicKey runs parsePublicKey, which
 * runs decodePem and builds an X.509 key spec; encryptWithDefaultKey runs encrypt, rsaCrypt and
 * createCipher. loadPublicKey must succeed before encryptWithDefaultKey, and clearPublicKey resets
 * that state. Errors are logged, sent to the crash reporter when reporting is on, and returned as
 * null.
 */
package app.security2;

import android.text.TextUtils;
import android.util.Log;

import io.velviro.base.Constants;
import io.velviro.base.security.Util;
import io.velviro.base.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.acra.ACRA;

/**
 * RSA utility class for key and data encryption operations
 */
public final class RsaCipher {


    /** RSA public key for PKCS1 or OAEP encryption */
    public static PublicKey publicKey;

    /** OAEP parameter specification */
    public static final OAEPParameterSpec oaepParams =
            new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA256,
                    PSource.PSpecified.DEFAULT);

    /**
     * Convert PEM bytes into DER bytes
     * @param in PEM data
     * @return decoded bytes or null on decoding error
     */
    public static byte[] decodePem(final byte[] in) {

        // The bytes are decoded with the platform default charset.
        String s = new String(in);
        String[] raw = s.split("\\r?\\n");
        byte[] out;

        // With several lines, a first or last line holding "---" is blanked and the rest are
        // joined with no separator. A single line is decoded as it is.
        if (raw.length > 1) {
            if (raw[0].contains("---")) raw[0] = "";
            if (raw[raw.length - 1].contains("---")) raw[raw.length - 1] = "";
            s = TextUtils.join("", raw);
        }

        out = null;

        try {
            // On failure out stays null; parsePublicKey then passes null to the key spec
            // constructor, which throws, and loadPublicKey catches that.
            out = Base64.decode(s);
        } catch (final IOException e) {
            Log.e(RsaCipher.class.getName(), String.valueOf(e.getMessage()), e);
            if (Constants.isReporting()) ACRA.getErrorReporter().handleException(e);
        }

        return out;
    }

    /**
     * RSA encrypt data with the stored public key, using default or OAEP encryption.
     * @param useOAEP default PKCS1 / OAEP if true
     * @param in data to encrypt
     * @return encrypted data as hex (OAEP) or Base64 (PKCS1)
     */
    public static String encryptWithDefaultKey(final boolean useOAEP, final String in) {
        // If no key has been loaded, publicKey is null, cipher init fails in rsaCrypt, and the
        // result is null.
        return encrypt(useOAEP, in, publicKey);
    }


    /**
     * RSA encrypt provided data with default or OAEP algorithm depend on flag
     * @param useOAEP default PKCS1 / OAEP if true
     * @param data data to encrypt
     * @param key public key to use
     * @return encrypted data as hex (OAEP) or Base64 (PKCS1)
     */
    public static String encrypt(final boolean useOAEP, final String data, final PublicKey key) {

        String out;
        // Input length is limited by the key size; a 2048-bit key takes at most 245 bytes with
        // PKCS#1 (256 - 11) and 190 with OAEP SHA-256 (256 - 2*32 - 2).
        byte[] bytes = rsaCrypt(useOAEP, data.getBytes(), key);

        // TIP: OAEP stores output in hex
        //      PKCS1 stores output in Base64
        if (useOAEP) {
            // A 256-byte ciphertext becomes 512 hex characters here, or 344 Base64 characters in
            // the other branch.
            out = Util.bytesToHex(bytes);
        } else {
            out = Base64.encodeBytes(bytes);
        }

        return out;
    }

    /**
     * RSA encrypt bytes with provided public key
     * @param useOAEP default PKCS1 / OAEP if true
     * @param in data to encrypt
     * @param key public key
     * @return encrypted bytes or null in case of error
     */
    public static byte[] rsaCrypt(final boolean useOAEP, final byte[] in, final PublicKey key) {

        byte[] out;

        try {
            Cipher rsa = createCipher(useOAEP, key, Cipher.ENCRYPT_MODE);
            out = rsa.doFinal(in);
        } catch (final Exception e) {
            Log.e(RsaCipher.class.getName(), String.valueOf(e.getMessage()), e);
            if (Constants.isReporting()) ACRA.getErrorReporter().handleException(e);
            // Any failure, including input that is too long or a missing key, gives null instead
            // of an exception.
            out = null;
        }

        return out;
    }


    /**
     * Helper method for creation RSA cipher
     * @param useOAEP default PKCS1 / OAEP if true
     * @param key RSA key to use
     * @param opMode cipher mode to set
     * @return initialized cipher
     * @throws InvalidKeyException for invalid RSA key provided
     * @throws NoSuchAlgorithmException if unknown RSA alogorithm supplied
     * @throws NoSuchPaddingException if unknow padding value supplied
     * @throws InvalidAlgorithmParameterException if invalid OAEP parameters supplied
     */
    public static Cipher createCipher(final boolean useOAEP, final Key key, final int opMode)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException {

        Cipher cipher;

        if (useOAEP) {
            cipher = Cipher.getInstance("RSA/NONE/OAEPPadding");
            // The explicit parameters set SHA-256 for both the OAEP digest and MGF1, with an empty
            // label; the decrypting side must use the same settings.
            cipher.init(opMode, key, oaepParams);
        } else {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(opMode, key);
        }

        return cipher;
    }

    /**
     * Parses an RSA public key from PEM text; first and last lines containing "---" are skipped.
     * @param cert PEM public key text
     * @param useOAEP default PKCS1 / OAEP if true, not used at the moment.
     * @return RSA public key
     * @throws NoSuchAlgorithmException if unsupported algorithm is supplied
     * @throws InvalidKeySpecException in case of invalid RSA key supplied
     */
    public static PublicKey parsePublicKey(final String cert, final boolean useOAEP) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] certBytes = decodePem(cert.getBytes());
        // The decoded bytes must be a DER SubjectPublicKeyInfo structure; a bare PKCS#1 RSA key is
        // rejected by generatePublic.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(certBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        return kf.generatePublic(spec);
    }

    /**
     * Setup RSA public key to encrypt data between device and server.
     *
     * @param certData RSA public key in plain PEM format
     * @param useOAEP default PKCS1 / OAEP if true
     * @return stored public key or null in case of error
     */
    public static final PublicKey loadPublicKey(final String certData, final boolean useOAEP) {

        try {
            // A failed parse overwrites any key loaded before, so it is null after an error, not
            // the old value.
            publicKey = parsePublicKey(certData, useOAEP);
        } catch (final Exception e) {
            publicKey = null;
            Log.e(RsaCipher.class.getName(), String.valueOf(e.getMessage()), e);
            if (Constants.isReporting()) ACRA.getErrorReporter().handleException(e);
        }

        return publicKey;
    }

    public static void clearPublicKey() {
        publicKey = null;
    }

}
