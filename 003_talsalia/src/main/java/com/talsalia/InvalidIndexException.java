/*
 * Checked exception that keeps the offending int index and builds its message by formatting that
 * index with a format string decoded once when the class loads.
 */
package com.talsalia;

public class InvalidIndexException extends Exception {
  private final int index;
  private static final String messageFormat;

  static {
    // Decodes the obfuscated format string
    char[] chars = "".toCharArray();
    int position = 0;
    while (position < chars.length) {
      int mask;
      switch (position % 7) {
        case 0:
          mask = 95;
          break;
        case 1:
          mask = 57;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 70;
          break;
        case 4:
          mask = 115;
          break;
        case 5:
          mask = 14;
          break;
        default:
          mask = 108;
          break;
      }
      // Each char is XORed with 24 XOR a mask picked by its position modulo 7, so the masks repeat
      // every seven chars; position 8 uses the same mask as position 1.
      chars[position] = (char) (chars[position] ^ (24 ^ mask));
      position++;
    }
    messageFormat = new String(chars).intern();
  }

  public InvalidIndexException(int index) {
    super(String.format(messageFormat, index));
    this.index = index;
  }
}
