/*
 * Produces HOTP pass codes. A counter is packed into eight big-endian bytes and signed by the
 * injected MacFunction. Dynamic truncation reduces the MAC to a 31-bit integer, which is taken
 * modulo a power of ten and left-padded with zeros to the configured number of digits.
 */
package io.velviro.base.otp;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An HOTP generator.
 */
public class HotpGenerator {


	/**
	 * Indexed by digit count, so POWERS_OF_TEN[6] = 1000000 is the modulus for six-digit codes.
	 */
	public static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000,
			1000000000 };
	
	public final MacFunction mac;
	public final int digits;

	/**
	 * Interface for a MAC function to abstract JCE's Mac class.
	 */
	public interface MacFunction {
		
		/**
		 * Computes the message authentication code for a given byte array.
		 * 
		 * @param data the message to sign.
		 * @return the MAC.
		 */
		byte[] sign(byte[] data);
	}
	/**
	 * Creates a new HOTP generator.
	 * 
	 * @param mac the message authentication code.
	 * @param passCodeLength the length of the pass code to generate. Must be between 0 and 9.
	 */
	public HotpGenerator(MacFunction mac, int passCodeLength) {
		if (passCodeLength < 0 || passCodeLength > 9) {
			throw new IllegalArgumentException("PassCodeLength must be between 1 and 9 digits.");
		}
		this.mac = mac;
		this.digits = passCodeLength;
	}

	/**
	 * Computes the HOTP pass code for the given counter value.
	 * 
	 * @param counter the counter value.
	 * @return pass code as a string.
	 */
	public String generate(long counter) {
		// ByteBuffer writes big-endian by default, so counter 1 becomes seven zero bytes followed
		// by 0x01.
		return computeCode(ByteBuffer.allocate(8)
				.putLong(counter)
				.array());
	}

	/**
	 * Computes the HOTP pass code for the counter value encoded in 8 bytes
	 * in big-endian order.
	 * 
	 * @return pass code as a string.
	 */
	public String computeCode(byte[] counter) {
		byte[] hash = mac.sign(counter);
		// The low nibble of the last MAC byte picks a start from 0 to 15; a 20-byte SHA-1 MAC
		// always has four bytes from there.
		int offset = hash[hash.length - 1] & 0xf;
		int binary = dynamicTruncate(hash, offset) & 0x7fffffff;
		// Masking clears the sign bit; for example 0x50ef7f19 = 1357872921 gives 872921 for six
		// digits.
		int otp = binary % POWERS_OF_TEN[digits];
		return zeroPad(otp);
	}

	/**
	 * Reads four bytes of the hash starting at the given offset.
	 * 
	 * @param hash the MAC value.
	 * @param offset the offset taken from the last byte of the hash.
	 * @return a 4-byte value.
	 */
	public final int dynamicTruncate(byte[] hash, int offset) {
		// Reads a big-endian int; if fewer than four bytes follow offset, the EOFException is
		// rethrown as IllegalStateException.
		DataInput dataInput = new DataInputStream(new ByteArrayInputStream(hash, offset, hash.length - offset));
		try {
			return dataInput.readInt();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public final String zeroPad(int otp) {
		String text = Integer.toString(otp);
		// Prepends zeros until the length reaches digits, so 42 with six digits becomes 000042.
		for (int i = text.length(); i < digits; i++) {
			text = "0" + text;
		}
		return text;
	}

}
