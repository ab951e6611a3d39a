/*
 * Supplies a color from the Swing UI defaults and falls back to black when the look and feel has
 * no color under the key.
 */
package com.talsalia.core.controls.wedit

import java.awt.Color

import javax.swing.UIManager

internal object BlackColorSupplier : () -> Color {

    // The UIManager key is stored encoded and decoded once when the object is loaded.
    private val colorKey: String = decodeKey("")

    override fun invoke(): Color {
        return UIManager.getColor(colorKey) ?: Color.black
    }

    /**
     * XORs each character with 110 combined with a mask that repeats every seven positions, then
     * interns the result so equal keys share one String instance.
     */
    private fun decodeKey(encoded: String): String {
        val chars = encoded.toCharArray()
        for (i in chars.indices) {
            val mask = when (i % 7) {
                0 -> 52
                1 -> 89
                2 -> 24
                3 -> 2
                4 -> 5
                5 -> 79
                else -> 39
            }
            chars[i] = (chars[i].code xor (110 xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
