/*
 * Encodes bytes as standard Base64 text with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding.
 * A static block fills encodeTable, which maps values 0–63 to characters, and decodeTable, which
 * maps ASCII codes to values. encode reads only encodeTable, and isBase64Char reads only
 * decodeTable.
 */
package app.util;

public class Base64Encoder {
  public static byte[] decodeTable = new byte[128];
  public static char[] encodeTable = new char[64];

  static {
    // Every code starts at -1, so any character outside the alphabet, '=' included, fails
    // isBase64Char.
    for (int i = 0; i < 128; i++) {
      decodeTable[i] = -1;
    }
    for (int c = 90; c >= 65; c--) {
      decodeTable[c] = (byte) (c - 65);
    }
    for (int c = 122; c >= 97; c--) {
      decodeTable[c] = (byte) ((c - 97) + 26);
    }
    for (int c = 57; c >= 48; c--) {
      decodeTable[c] = (byte) ((c - 48) + 52);
    }
    byte[] table = decodeTable;
    table[43] = 62;
    table[47] = 63;
    for (int i = 0; i <= 25; i++) {
      encodeTable[i] = (char) (i + 65);
    }
    for (int i = 26, offset = 0; i <= 51; i++, offset++) {
      encodeTable[i] = (char) (offset + 97);
    }
    for (int i = 52, offset = 0; i <= 61; i++, offset++) {
      encodeTable[i] = (char) (offset + 48);
    }
    char[] chars = encodeTable;
    chars[62] = '+';
    chars[63] = '/';
  }

  public static boolean isBase64Char(char c) {
    // The c < 128 test stops non-ASCII characters from indexing past the 128-entry table.
    return c < 128 && decodeTable[c] != -1;
  }

  public static boolean isPadding(char c) {
    return c == '=';
  }

  public static String encode(byte[] data) {
    if (data == null) {
      return null;
    }
    int bitLength = data.length * 8;
    if (bitLength == 0) {
      return "";
    }
    // Three bytes give four characters; the leftover is 0, 8 or 16 bits and adds one padded group.
    // For 5 bytes, 40 bits gives 1 group and remainder 16, so out holds 8 characters.
    int remainder = bitLength % 24;
    int groups = bitLength / 24;
    char[] out = new char[((remainder != 0 ? groups + 1 : groups) * 4)];
    int in = 0;
    int pos = 0;
    for (int group = 0; group < groups; group++) {
      byte b0 = data[in++];
      byte b1 = data[in++];
      byte b2 = data[in++];
      byte low1 = (byte) (b1 & 0xf);
      byte low0 = (byte) (b0 & 3);
      // right shifts that clear the sign bits a negative byte would carry in
      byte high0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
      // For b1 = -1, b1 >> 4 stays -1; XOR with 0xf0 and the byte cast leave 15, the same as
      // shifting unsigned 255.
      byte high1 = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
      byte high2 = (byte) ((b2 & ~0x7f) == 0 ? b2 >> 6 : (b2 >> 6) ^ 0xfc);
      // Example "Man" (77, 97, 110): 19 gives 'T', (1<<4)|6 = 22 gives 'W', (1<<2)|1 = 5 gives
      // 'F', 46 gives 'u', so TWFu.
      out[pos++] = encodeTable[high0];
      out[pos++] = encodeTable[(low0 << 4) | high1];
      out[pos++] = encodeTable[(low1 << 2) | high2];
      out[pos++] = encodeTable[b2 & 0x3f];
    }
    // One leftover byte 77 gives TQ==; two leftover bytes 77, 97 give TWE=.
    if (remainder == 8) {
      byte b0 = data[in];
      byte low0 = (byte) (b0 & 3);
      byte high0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
      out[pos++] = encodeTable[high0];
      out[pos++] = encodeTable[low0 << 4];
      out[pos++] = '=';
      out[pos] = '=';
    } else if (remainder == 16) {
      byte b0 = data[in];
      byte b1 = data[in + 1];
      byte low1 = (byte) (b1 & 0xf);
      byte low0 = (byte) (b0 & 3);
      byte high0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
      byte high1 = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
      out[pos++] = encodeTable[high0];
      out[pos++] = encodeTable[high1 | (low0 << 4)];
      out[pos++] = encodeTable[low1 << 2];
      out[pos] = '=';
    }
    return new String(out);
  }
}
