/*
 * Talks to the OATH application of a key over a SmartCardConnection. The constructor selects the
 * application and keeps the salt and, when present, the challenge from its answer. When a
 * challenge was sent, unlock must succeed before calculateCodes is called. Every command goes
 * through send, which joins multi-part answers and checks the status word. parse then splits each
 * answer into alternating tag and value arrays, which value and calculateCodes read.
 */
package app.yubikey;

import com.valletor.yubikit.application.ApduException;
import com.valletor.yubikit.application.oath.OathType;
import com.valletor.yubioath.client.Code;
import com.valletor.yubioath.client.Credential;

import smartcard.SmartCardConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key's OATH application (YKOATH): select, unlock with the password, calculate the codes
 */
public class OathSession {

    private static final byte[] SELECT = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x05, 0x27, 0x21, 0x01};
    private static final int TAG_NAME = 0x71, TAG_CHALLENGE = 0x74, TAG_RESPONSE = 0x75, TAG_TRUNCATED = 0x76;

    public final SmartCardConnection connection;
    public final byte[] salt;
    public final byte[] challenge;
    public final String deviceId;

    public OathSession(SmartCardConnection connection) throws IOException, ApduException {
        this.connection = connection;
        // Selecting is the first exchange; a status other than success ends construction with
        // ApduException.
        final List<byte[]> info = parse(send(SELECT));
        salt = value(info, TAG_NAME);
        challenge = value(info, TAG_CHALLENGE);
        // deviceId is the salt written as lowercase hex, two digits per byte; e.g. the bytes 0x0a
        // 0xff give 0aff.
        final StringBuilder id = new StringBuilder();
        for (byte b : salt) {
            id.append(String.format("%02x", b));
        }
        deviceId = id.toString();
    }

    /**
     * A password protects the key: it must be unlocked before codes are calculated
     */
    public boolean isLocked() {
        return challenge != null;
    }

    /**
     * Proves the password to the key and checks that the key knows it too
     */
    public void unlock(String password) throws IOException, ApduException {
        try {
            // Derives a 16-byte key from the password with PBKDF2-HMAC-SHA1 over the key's salt,
            // using 1000 iterations and 128 bits.
            final byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 128)).getEncoded();
            // A new random 8-byte challenge makes the key prove that it holds the same derived
            // key.
            final byte[] ours = new byte[8];
            new SecureRandom().nextBytes(ours);
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            // The request carries our HMAC of the key's challenge first, then our own challenge.
            tlv(data, TAG_RESPONSE, hmac(key, challenge));
            tlv(data, TAG_CHALLENGE, ours);
            final byte[] answer = value(parse(send(apdu(0xA3, 0x00, data.toByteArray()))), TAG_RESPONSE);
            // The key's HMAC over our challenge must match our own result byte for byte; a
            // mismatch, or a missing answer, throws IOException.
            if (!Arrays.equals(answer, hmac(key, ours))) {
                throw new IOException("The key did not prove the password");
            }
        } catch (GeneralSecurityException e) {
            // Missing algorithms and key-spec errors reach callers as IOException, like transport
            // failures.
            throw new IOException(e);
        }
    }

    /**
     * Codes of the key's TOTP credentials (30 s period) at the given time in ms; a challenge given
     * replaces the time step. Credentials without a code (HOTP, touch) are left out.
     */
    public Map<Credential, Code> calculateCodes(long time, byte[] challenge) throws IOException, ApduException {
        // Time is cut into 30-second steps; e.g. 1,000,000 ms gives step 33, and the codes are
        // valid from 990,000 to 1,020,000 ms.
        final long step = time / 30000;
        if (challenge == null) {
            // Without a given challenge, the step is sent as an 8-byte big-endian long. A given
            // challenge is sent as it is, but the validity window still comes from time.
            challenge = ByteBuffer.allocate(8).putLong(step).array();
        }
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        tlv(data, TAG_CHALLENGE, challenge);
        final List<byte[]> answer = parse(send(apdu(0xA4, 0x01, data.toByteArray())));
        final Map<Credential, Code> codes = new LinkedHashMap<>();
        // Each credential takes four items: the name tag and its value, then the response tag and
        // its value. A stride of 4 keeps them aligned even when an entry is skipped.
        for (int i = 0; i + 3 < answer.size(); i += 4) {
            // Only entries whose response carries the truncated-code tag become codes; all others
            // are passed over.
            if (answer.get(i)[0] != TAG_NAME || answer.get(i + 2)[0] != TAG_TRUNCATED) {
                continue;
            }
            final String name = new String(answer.get(i + 1), StandardCharsets.UTF_8);
            final byte[] response = answer.get(i + 3);
            final int digits = response[0];
            // The first response byte is the digit count; the next four bytes form a big-endian
            // int with its top bit cleared.
            final int value = ByteBuffer.wrap(response, 1, 4).getInt() & 0x7FFFFFFF;
            // The number is reduced to the digit count and zero-padded; e.g. 6 digits with value
            // 305419896 give 419896, and value 1234 gives 001234.
            final String otp = String.format("%0" + digits + "d", value % (int) Math.pow(10, digits));
            // Every returned credential is marked TOTP, keyed by deviceId and name, and kept in
            // the order of the key's answer.
            codes.put(new Credential(deviceId, name, OathType.TOTP, false), new Code(otp, step * 30000, (step + 1) * 30000));
        }
        return codes;
    }

    /**
     * HMAC-SHA1 with a 20-byte output; unlock uses it both to answer the key's challenge and to
     * check the key's answer to ours.
     */
    public static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data);
    }

    private static byte[] apdu(int ins, int p2, byte[] data) {
        // Builds a short APDU: class 0, instruction, P1 0, P2, a one-byte data length, then the
        // data. The data must therefore stay under 256 bytes.
        final ByteBuffer apdu = ByteBuffer.allocate(5 + data.length);
        apdu.put((byte) 0).put((byte) ins).put((byte) 0).put((byte) p2).put((byte) data.length).put(data);
        return apdu.array();
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        // Tag and length are one byte each. That fits the short values this class sends, such as
        // 8-byte challenges and 20-byte HMACs.
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    /**
     * Sends an APDU, fetching the rest of a long answer (status 0x61xx); the answer without its
     * status word
     */
    private byte[] send(byte[] apdu) throws IOException, ApduException {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] answer = connection.sendAndReceive(apdu);
        int sw = status(answer);
        // While the high byte of the status is 0x61, the key has more to send. Each part's data,
        // minus its 2 status bytes, is kept, and the next part is requested.
        while ((sw >> 8) == 0x61) {
            data.write(answer, 0, answer.length - 2);
            answer = connection.sendAndReceive(new byte[]{0x00, (byte) 0xA5, 0x00, 0x00});
            sw = status(answer);
        }
        // Any final status other than 0x9000 is raised as ApduException, and the parts already
        // read are dropped.
        if (sw != 0x9000) {
            throw new ApduException(sw);
        }
        data.write(answer, 0, answer.length - 2);
        return data.toByteArray();
    }

    private static int status(byte[] answer) throws IOException {
        if (answer.length < 2) {
            throw new IOException("No status word from the key");
        }
        // The status word is the last two bytes read big-endian; e.g. an answer ending 0x90 0x00
        // gives 0x9000.
        return ((answer[answer.length - 2] & 0xFF) << 8) | (answer[answer.length - 1] & 0xFF);
    }

    /**
     * Tag-length-value list: tag (one byte array of length 1), then value, in turn
     */
    private static List<byte[]> parse(byte[] data) {
        final List<byte[]> items = new ArrayList<>();
        int i = 0;
        // Each item needs at least a tag byte and a length byte; a single trailing byte is
        // ignored.
        while (i + 1 < data.length) {
            final int tag = data[i++] & 0xFF;
            int length = data[i++] & 0xFF;
            // Lengths of 128 or more use the long form: 0x81 followed by one length byte, or 0x82
            // followed by two big-endian bytes. For example, 71 81 c8 begins a 200-byte value.
            if (length == 0x81) {
                length = data[i++] & 0xFF;
            } else if (length == 0x82) {
                length = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
            }
            items.add(new byte[]{(byte) tag});
            items.add(Arrays.copyOfRange(data, i, i + length));
            i += length;
        }
        return items;
    }

    private static byte[] value(List<byte[]> items, int tag) {
        // Items alternate tag and value, so only even indexes are compared. The first match wins,
        // and a missing tag gives null, which is how isLocked recognizes a key without a password.
        for (int i = 0; i + 1 < items.size(); i += 2) {
            if ((items.get(i)[0] & 0xFF) == tag) {
                return items.get(i + 1);
            }
        }
        return null;
    }
}
