/*
 * Unchecked IllegalArgumentException whose message is the given text passed through a format
 * string that is decoded once in the static block.
 */
package com.talsalia;

public class ValidationException extends IllegalArgumentException {
  private static final String messageFormat;

  static {
    // Decodes the obfuscated format string
    char[] chars = "".toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 1;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 2;
          break;
        case 3:
          mask = 103;
          break;
        case 4:
          mask = 111;
          break;
        case 5:
          mask = 43;
          break;
        default:
          mask = 19;
          break;
      }
      // Each char is XORed with 23 XOR a mask chosen by index modulo 7, with the same cycle as the
      // index exception but with its own masks and key.
      chars[index] = (char) (chars[index] ^ (23 ^ mask));
      index++;
    }
    messageFormat = new String(chars).intern();
  }

  public ValidationException(String message) {
    super(String.format(messageFormat, (Object)message));
  }
}
