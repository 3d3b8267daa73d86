/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte. In both
 * directions a null input returns null.
 */
package io.velviro.base.security;

public enum Util {;

  public static String bytesToHex(byte[] bytes) {

    if (bytes == null) {
      return null;
    }

    String converted = "";

    for (byte b : bytes) {
      // Masking gives a value from 0 to 255, so byte -1 becomes 255 and prints as ff instead of a
      // sign-extended value.
      int value = b & 0xFF;

      // Pads single hex digits, so 10 becomes 0a rather than a.
      if (value < 16) {
        converted += "0" + Integer.toHexString(value);
      } else {
        converted += Integer.toHexString(value);
      }
    }

    return converted;
  }

  public static byte[] hexToBytes(String value) {

    if (value == null) {
      return null;
    }

    if (value.length() < 2) {
      return null;
    }

    // A trailing odd character is dropped: abc yields one byte, 0xab.
    int nbytes = (value.length() / 2);

    byte[] bytes = new byte[nbytes];

    for (int i = 0; i < nbytes; i++) {
      // A non-hex pair makes parseInt throw NumberFormatException.
      bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
    }

    return bytes;
  }
}
