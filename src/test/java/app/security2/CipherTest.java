/*
 * Checks JsonUtil's request envelope end to end with a fresh RSA key pair. The public half is
 * loaded into RsaCipher as a PEM, and the payload is sealed once per padding mode. The test then
 * unseals it as the server would, first field k with the private key and then field d with the IV
 * and key found inside k, and compares the result with the original JSON.
 */
package app.security2;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.velviro.base.security.Util;
import io.velviro.base.service.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {

    /** The request envelope as the app builds it, opened with the private key of the server's PEM. */
    @Test
    public void envelopeOpensWithServersPrivateKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        // The PEM is built by hand from the key's X.509 encoding. Base64.DEFAULT ends its output
        // with a newline, so the footer starts on its own line.
        RsaCipher.loadPublicKey("-----BEGIN PUBLIC KEY-----\n"
                + Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT)
                + "-----END PUBLIC KEY-----", false);
        JSONObject payload = new JSONObject().put("user", "QSECOFR").put("password", "secret");

        // k: IV and AES key under PKCS#1 v1.5 as Base64, or OAEP (SHA-256, MGF1 SHA-256) as hex; d: AES/CTR as hex
        for (boolean oaep : new boolean[] {false, true}) {
            JSONObject node = JsonUtil.encodeJson(payload, false, oaep);
            Cipher rsa = Cipher.getInstance(oaep ? "RSA/ECB/OAEPPadding" : "RSA/ECB/PKCS1Padding");
            // The OAEP parameters come from RsaCipher so both sides use the same digests; a plain
            // init would take the provider's default SHA-1 and fail to unwrap.
            if (oaep) rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate(), RsaCipher.oaepParams);
            else rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            String k = node.getString("k");
            // The unwrapped text holds the IV in its first 16 characters and the AES key in the
            // rest, and both are used as the bytes of that string.
            String ivKey = new String(rsa.doFinal(oaep ? Util.hexToBytes(k) : Base64.decode(k, Base64.DEFAULT)));

            Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ivKey.substring(16).getBytes(), "AES"),
                    new IvParameterSpec(ivKey.substring(0, 16).getBytes()));
            String json = new String(aes.doFinal(Util.hexToBytes(node.getString("d"))));
            assertEquals(payload.toString(), json.trim());
        }
    }
}
