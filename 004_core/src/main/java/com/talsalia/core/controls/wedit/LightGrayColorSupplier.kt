/*
 * Supplies a color from the Swing UI defaults and falls back to light gray when the look and feel
 * has no color under the key.
 */
package com.talsalia.core.controls.wedit

import java.awt.Color

import javax.swing.UIManager

internal object LightGrayColorSupplier : () -> Color {

    // The UIManager key is stored encoded and decoded once when the object is loaded.
    private val colorKey: String = decodeKey("")

    override fun invoke(): Color {
        return UIManager.getColor(colorKey) ?: Color.lightGray
    }

    /**
     * XORs each character with 58 combined with a mask that repeats every seven positions, then
     * interns the result so equal keys share one String instance.
     */
    private fun decodeKey(encoded: String): String {
        val chars = encoded.toCharArray()
        for (i in chars.indices) {
            val mask = when (i % 7) {
                0 -> 15
                1 -> 29
                2 -> 32
                3 -> 30
                4 -> 97
                5 -> 79
                else -> 111
            }
            chars[i] = (chars[i].code xor (58 xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
