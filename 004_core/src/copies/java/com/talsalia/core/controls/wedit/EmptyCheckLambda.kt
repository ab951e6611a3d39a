package com.talsalia.core.controls.wedit

private val changeKey: String = decodeLiteral("")

// Undoes the XOR encoding of a stored string literal; the result is interned for identity checks.
private fun decodeLiteral(encoded: String): String {
  val table = intArrayOf(119, 60, 108, 92, 10, 92, 112)
  val chars = encoded.toCharArray()
  for (i in chars.indices) {
    chars[i] = (chars[i].code xor (67 xor table[i % 7])).toChar()
  }
  return String(chars).intern()
}

internal class EmptyCheckLambda(internal val target: EditModel) : (Any?, String) -> Unit {
  override fun invoke(src: Any?, key: String) {
    if (key === changeKey && target.document().watermark().items().size == 0) {
      target.reset()
    }
  }
}
