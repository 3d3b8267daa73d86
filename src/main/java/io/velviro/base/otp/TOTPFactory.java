/*
 * Turns a Base32 secret into an HMAC-SHA1 signer and a six-digit HotpGenerator. get rebuilds both
 * on every call and passes time unchanged as the HOTP counter, so any split into time steps is up
 * to the caller.
 */
package io.velviro.base.otp;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public enum TOTPFactory {
	;

	public static byte[] decodeSecret(String secret) throws Base32String.DecodingException {
		return Base32String.decodeBase32(secret);
	}

	public static HotpGenerator.MacFunction createSigner(String secret) {
		try {
			byte[] key = decodeSecret(secret);
			Mac mac = Mac.getInstance("HMACSHA1");
			mac.init(new SecretKeySpec(key, ""));
			return (data) -> {
				return mac.doFinal(data);
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure to decode the secret or to set up the key is printed, and null is returned.
		return null;
	}

	public static String get(long time, String secret) {
		HotpGenerator.MacFunction mac = TOTPFactory.createSigner(secret);
		HotpGenerator generator = new HotpGenerator(mac, 6);
		return generator.generate(time);
	}

}
