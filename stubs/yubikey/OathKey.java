/*
 * Stands in for a YubiKey's OATH application (YKOATH), the part of the key that keeps TOTP
 * credentials: it answers the APDUs that NFC or USB carry to the key (SELECT, VALIDATE for a key
 * with a password, CALCULATE ALL), each code computed from the credential's stored secret and the
 * challenge it is sent.
 */
package yubikey;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class OathKey {

    private final byte[] salt = random(8);
    private final byte[] key;
    private final Map<String, byte[]> credentials = new LinkedHashMap<>();
    private byte[] challenge;
    private boolean validated;

    /** A key with the password (none when null). */
    public OathKey(String password) throws GeneralSecurityException {
        key = password == null ? null : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 128)).getEncoded();
    }

    /** Stores a TOTP credential (6 digits) under its name, e.g. "issuer:account". */
    public OathKey put(String name, byte[] secret) {
        credentials.put(name, secret);
        return this;
    }

    public synchronized byte[] process(byte[] apdu) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final Map<Integer, byte[]> in = parse(Arrays.copyOfRange(apdu, 5, apdu.length));
            final int ins = apdu[1] & 0xFF;
            if (ins == 0xA4 && apdu[2] == 0x04) { // SELECT
                validated = key == null;
                challenge = random(8);
                tlv(out, 0x71, salt);
                if (key != null) {
                    tlv(out, 0x74, challenge);
                }
            } else if (ins == 0xA3) { // VALIDATE
                if (!Arrays.equals(in.get(0x75), hmac(key, challenge))) {
                    return status(new ByteArrayOutputStream(), 0x6984);
                }
                validated = true;
                tlv(out, 0x75, hmac(key, in.get(0x74)));
            } else { // CALCULATE ALL
                if (!validated) {
                    return status(out, 0x6982);
                }
                for (Map.Entry<String, byte[]> credential : credentials.entrySet()) {
                    final byte[] h = hmac(credential.getValue(), in.get(0x74));
                    final int offset = h[h.length - 1] & 0xF;
                    tlv(out, 0x71, credential.getKey().getBytes(StandardCharsets.UTF_8));
                    // Always truncated and six digits whatever P2 asks, while the real key gives
                    // full HMAC responses when P2 is 0.
                    tlv(out, 0x76, new byte[]{6, (byte) (h[offset] & 0x7F), h[offset + 1], h[offset + 2], h[offset + 3]});
                }
            }
            // All entries go out in one reply, where the real key answers a long one in parts with
            // status 61xx and SEND REMAINING.
            return status(out, 0x9000);
        } catch (GeneralSecurityException e) {
            return status(new ByteArrayOutputStream(), 0x6F00);
        }
    }

    private static byte[] status(ByteArrayOutputStream out, int sw) {
        out.write(sw >> 8);
        out.write(sw);
        return out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static Map<Integer, byte[]> parse(byte[] data) {
        final Map<Integer, byte[]> items = new HashMap<>();
        for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
            items.put(data[i] & 0xFF, Arrays.copyOfRange(data, i + 2, i + 2 + (data[i + 1] & 0xFF)));
        }
        return items;
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data);
    }

    private static byte[] random(int size) {
        final byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
