package app.security2;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.velviro.base.security.Util;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {

    @Test
    public void serverKeyFromPemDecryptsBothPaddings() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT)
                + "-----END PUBLIC KEY-----";
        RsaCipher.loadPublicKey(pem, false);
        String ivKey = AesCipher.randomHex(16) + AesCipher.randomHex(16);

        // PKCS#1 v1.5 travels as Base64, OAEP (SHA-256, MGF1 SHA-256) as hex
        Cipher pkcs1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        pkcs1.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = pkcs1.doFinal(Base64.decode(RsaCipher.encryptWithDefaultKey(false, ivKey), Base64.DEFAULT));
        assertEquals(ivKey, new String(plain));

        Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPPadding");
        oaep.init(Cipher.DECRYPT_MODE, pair.getPrivate(), RsaCipher.oaepParams);
        plain = oaep.doFinal(Util.hexToBytes(RsaCipher.encryptWithDefaultKey(true, ivKey)));
        assertEquals(ivKey, new String(plain));
    }

    @Test
    public void aesCtrRoundTripPadsToBlock() throws Exception {
        AesCipher.setKey("0123456789abcdef");
        AesCipher.setIv("fedcba9876543210");
        byte[] enc = AesCipher.encryptString("{\"user\":\"QSECOFR\"}");
        assertEquals(32, enc.length);
        String back = new String(AesCipher.decryptWithIv(enc, "fedcba9876543210".getBytes()));
        assertEquals("{\"user\":\"QSECOFR\"}", back.trim());
    }
}
