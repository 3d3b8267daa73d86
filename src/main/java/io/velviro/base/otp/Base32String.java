/*
 * Decodes Base32 text into bytes using any alphabet whose length is a power of two; STANDARD holds
 * the usual A–Z, 2–7 table. The constructor derives the mask, the bits per character and a
 * character-to-value map once. decode then strips separators and padding and feeds each character
 * through an int bit buffer, emitting a byte whenever eight bits have gathered.
 */
package io.velviro.base.otp;

import java.util.HashMap;
import java.util.Locale;

/*
 * Implementation of the Base32 alphabet - a special kind of encoding/decoding scheme
 */

public class Base32String {

    public static class DecodingException extends Exception {
		private static final long serialVersionUID = 1L;
		public DecodingException(String message) {
            super(message);
        }
    }

    public static final Base32String STANDARD = new Base32String("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");
    public char[] alphabet;

    public int mask;

    public int bitsPerChar;

    public HashMap<Character, Integer> charIndex;

    /**
     * The alphabet length must be a power of two: 32 characters give mask 31 and bitsPerChar 5. If
     * a character repeats, its last index wins.
     */
    public Base32String(String alphabet) {
        this.alphabet = alphabet.toCharArray();
        this.mask = this.alphabet.length - 1;
        this.bitsPerChar = Integer.numberOfTrailingZeros(this.alphabet.length);
        this.charIndex = new HashMap<Character, Integer>();
        for (int i = 0; i < this.alphabet.length; i++) {
            this.charIndex.put(this.alphabet[i], i);
        }
    }
    
    public static byte[] decodeBase32(String str) throws DecodingException {
    	return getStandard().decode(str);
    }

    public static Base32String getStandard() {
        return STANDARD;
    }

    public byte[] decode(String encoded) throws DecodingException {
        // Remove whitespace, dashes and padding.
        encoded = encoded.trim().replaceAll("-", "").replaceAll(" ", "").replaceFirst("[=]*$", "").toUpperCase(Locale.US);
        if (encoded.length() == 0) {
            return new byte[0];
        }
        // Leftover bits that don't fill a whole byte are dropped; two characters give 10 bits, so
        // one byte.
        byte[] out = new byte[(encoded.length() * bitsPerChar) / 8];
        char[] chars = encoded.toCharArray();
        int buffer = 0;
        int next = 0;
        int bitsLeft = 0;
        for (char c : chars) {
            if (!charIndex.containsKey(c)) {
                throw new DecodingException("Illegal character: " + c);
            }
            buffer <<= bitsPerChar;
            buffer |= charIndex.get(c) & mask;
            bitsLeft += bitsPerChar;
            if (bitsLeft >= 8) {
                // Only the low bitsLeft bits are still pending, so bits shifted off the top of the
                // int don't matter. With "BE", B=1 and then E=4 give buffer 36 and 10 bits, so the
                // byte is 36>>2 = 9 and 2 bits stay pending.
                out[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return out;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

}
