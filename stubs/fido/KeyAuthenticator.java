/*
 * Stand-in for a FIDO2 authenticator device behind Play services' FIDO2 screen (neither can be had
 * here). Given the options the app handed to Fido2ApiClient, it returns the result intent Play
 * services hands back to the app: FIDO2_RESPONSE_EXTRA with an AuthenticatorAttestationResponse
 * (a new P-256 key, "none" attestation) or an AuthenticatorAssertionResponse (signed with the key
 * of an allowed credential), serialised by those classes; or FIDO2_ERROR_EXTRA (NOT_ALLOWED_ERR)
 * when it holds none of the allowed credentials. Keys live as long as the object.
 */
package fido;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.fido.Fido;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.ErrorCode;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KeyAuthenticator {

    /** credential id (Base64) -> its key pair */
    public final Map<String, KeyPair> keys = new HashMap<>();
    int counter;

    public Intent register(PublicKeyCredentialCreationOptions options) throws Exception {
        // This ignores excludeList and pubKeyCredParams and always makes a new ES256 key. A
        // WebAuthn authenticator instead refuses when it holds an excluded credential and picks an
        // algorithm from the requested list.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = gen.generateKeyPair();
        byte[] id = new byte[32];
        new SecureRandom().nextBytes(id);
        keys.put(Base64.encodeToString(id, Base64.NO_WRAP), pair);
        ECPublicKey pub = (ECPublicKey) pair.getPublic();
        ByteArrayOutputStream cose = new ByteArrayOutputStream();
        cbor(cose, 5, 5);
        cbor(cose, 0, 1); cbor(cose, 0, 2);        // kty: EC2
        cbor(cose, 0, 3); cbor(cose, 1, 6);        // alg: ES256 (-7)
        cbor(cose, 1, 0); cbor(cose, 0, 1);        // crv: P-256
        cbor(cose, 1, 1); bytes(cose, unsigned(pub.getW().getAffineX().toByteArray()));
        cbor(cose, 1, 2); bytes(cose, unsigned(pub.getW().getAffineY().toByteArray()));
        ByteArrayOutputStream auth = authData(options.getRp().getId(), 0x41);
        auth.write(new byte[16]);
        auth.write(id.length >> 8);
        auth.write(id.length);
        auth.write(id);
        auth.write(cose.toByteArray());
        ByteArrayOutputStream att = new ByteArrayOutputStream();
        cbor(att, 5, 3);
        text(att, "fmt"); text(att, "none");
        text(att, "attStmt"); cbor(att, 5, 0);
        text(att, "authData"); bytes(att, auth.toByteArray());
        AuthenticatorAttestationResponse response = make(AuthenticatorAttestationResponse.class,
                new Class[] {byte[].class, byte[].class, byte[].class, String[].class},
                id, clientData("webauthn.create", options.getChallenge()), att.toByteArray(), new String[] {"internal"});
        return new Intent().putExtra(Fido.FIDO2_KEY_RESPONSE_EXTRA, response.serializeToBytes());
    }

    public Intent sign(PublicKeyCredentialRequestOptions options) throws Exception {
        for (PublicKeyCredentialDescriptor allowed : options.getAllowList()) {
            KeyPair pair = keys.get(Base64.encodeToString(allowed.getId(), Base64.NO_WRAP));
            if (pair == null) continue;
            byte[] auth = authData(options.getRpId(), 0x01).toByteArray();
            byte[] client = clientData("webauthn.get", options.getChallenge());
            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initSign(pair.getPrivate());
            sig.update(auth);
            sig.update(MessageDigest.getInstance("SHA-256").digest(client));
            AuthenticatorAssertionResponse response = make(AuthenticatorAssertionResponse.class,
                    new Class[] {byte[].class, byte[].class, byte[].class, byte[].class, byte[].class},
                    allowed.getId(), client, auth, sig.sign(), null);
            return new Intent().putExtra(Fido.FIDO2_KEY_RESPONSE_EXTRA, response.serializeToBytes());
        }
        AuthenticatorErrorResponse error = make(AuthenticatorErrorResponse.class, new Class[] {int.class, String.class, int.class},
                ErrorCode.NOT_ALLOWED_ERR.getCode(), "No credential for this account", 0);
        return new Intent().putExtra(Fido.FIDO2_KEY_ERROR_EXTRA, error.serializeToBytes());
    }

    /** rpIdHash, flags and the signature counter */
    ByteArrayOutputStream authData(String rpId, int flags) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MessageDigest.getInstance("SHA-256").digest(rpId.getBytes(StandardCharsets.UTF_8)));
        out.write(flags);
        out.write(ByteBuffer.allocate(4).putInt(++counter).array());
        return out;
    }

    static byte[] clientData(String type, byte[] challenge) throws Exception {
        // Play services writes the calling app's signing-key hash into origin. This code writes a
        // fixed string instead, so no server can tie the origin to a real app.
        return new JSONObject().put("type", type)
                .put("challenge", Base64.encodeToString(challenge, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP))
                .put("origin", "android:apk-key-hash:stand-in").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** the response classes are made only by Play services: their own constructor */
    static <T> T make(Class<T> type, Class<?>[] params, Object... args) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor(params);
        c.setAccessible(true);
        return c.newInstance(args);
    }

    static byte[] unsigned(byte[] v) {
        byte[] out = new byte[32];
        System.arraycopy(v, Math.max(0, v.length - 32), out, Math.max(0, 32 - v.length), Math.min(32, v.length));
        return out;
    }

    /** CBOR head of a major type with a small argument (< 256) */
    static void cbor(ByteArrayOutputStream out, int major, int value) {
        if (value < 24) {
            out.write(major << 5 | value);
        } else {
            out.write(major << 5 | 24);
            out.write(value);
        }
    }

    static void bytes(ByteArrayOutputStream out, byte[] v) throws Exception {
        cbor(out, 2, v.length);
        out.write(v);
    }

    static void text(ByteArrayOutputStream out, String s) throws Exception {
        byte[] v = s.getBytes(StandardCharsets.UTF_8);
        cbor(out, 3, v.length);
        out.write(v);
    }
}
