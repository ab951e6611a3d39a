/*
 * Supplies a 30-point TrueType font read from a located resource file, through one shared provider
 * instance; each call parses the file again.
 */
package com.talsalia.core

import java.awt.Font

private class DefaultFontProvider : ()-> Font {
  override fun invoke(): Font =
      Font.createFont(Font.TRUETYPE_FONT,
          ResourceLocator.locate(fontPath).toFile())
          .deriveFont(30f)
  companion object {
    private val fontPath = decodeString("", 106, intArrayOf(20, 31, 15, 110, 39, 42, 110))
    @JvmField
    val instance = DefaultFontProvider()
  }
}

// Decodes a string literal stored in obfuscated form.
private fun decodeString(encoded: String, key: Int, table: IntArray): String {
  val chars = encoded.toCharArray()
  for (i in chars.indices) {
    // Each char is XORed with the key XOR the table entry, cycling through the table by index.
    chars[i] = (chars[i].code xor (key xor table[i % table.size])).toChar()
  }
  return String(chars).intern()
}
