/*
 * A TextTransform that returns its input unchanged, treats any two instances as equal, and whose
 * toString yields one string decoded in the companion initializer.
 */
package com.talsalia.core.watermark

internal class StringConstants : TextTransform() {

    override fun transform(s: String, index: Int): String {
        return s
    }

    override fun equals(other: Any?): Boolean {
        return other is StringConstants
    }

    override fun toString(): String {
        return value
    }

    companion object {
        private val value: String

        // XOR-decodes the text returned by toString()
        init {
            val chars = "".toCharArray()
            var idx = 0
            val length = chars.size
            while (true) {
                val c = chars[idx]
                // The key repeats every 7 characters, so position 7 uses the same key as position
                // 0.
                val k = when (idx % 7) {
                    0 -> 73
                    1 -> 77
                    2 -> 49
                    3 -> 124
                    4 -> 30
                    5 -> 15
                    else -> 115
                }
                // Each character is XORed with 111 xor the cycled key, so repeating the step
                // restores it.
                chars[idx] = (c.code xor (111 xor k)).toChar()
                idx++

                if (idx >= length) break
            }
            // Interning lets every toString call share one string instance.
            value = String(chars).intern()
        }
    }
}
