/*
 * Supplies a color that is looked up in UIManager under a key stored encoded, using light gray
 * when that key has no color.
 */
package com.talsalia.core.controls.wedit

import java.awt.Color
import javax.swing.UIManager

internal object SeparatorColorProvider : () -> Color {
    // UIManager key of the color, stored encoded
    private val colorKey: String = "".toCharArray().let { chars ->
        for (i in chars.indices) {
            val mask = when (i % 7) {
                0 -> 115
                1 -> 2
                2 -> 125
                3 -> 86
                4 -> 29
                5 -> 118
                else -> 40
            }
            chars[i] = (chars[i].code xor (40 xor mask)).toChar()
        }
        String(chars).intern()
    }

    /**
     * The lookup runs on every call, so it always reflects the current UIManager defaults.
     */
    override fun invoke(): Color = UIManager.getColor(colorKey) ?: Color.lightGray
}
