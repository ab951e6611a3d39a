/*
 * Supplies a default Font as a function object: it asks the Swing look-and-feel defaults for the
 * font stored under a decoded key, and when no font is registered there it falls back to the font
 * of the default font descriptor.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.controls.fontthumblist.fontOfSize

import java.awt.Font

import javax.swing.UIManager

private object DefaultFontProvider : () -> Font {
    private val fontKey: String = decodeString("", 97, intArrayOf(67, 79, 26, 121, 109, 111, 126))

    override fun invoke(): Font {
        return UIManager.getFont(fontKey)
            ?: FontDescriptor.DEFAULT.fontOfSize()
    }
}

// Reverses the per-character XOR encoding of a stored string.
private fun decodeString(text: String, seed: Int, keys: IntArray): String {
    val chars = text.toCharArray()
    // The key index wraps with i % 7, so the seven keys repeat across longer strings.
    for (i in chars.indices) chars[i] = (chars[i].code xor (seed xor keys[i % 7])).toChar()
    return String(chars).intern()
}
