package com.talsalia.core.controls.wedit

import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.controls.fontthumblist.FontRegistry
import java.awt.Font
import javax.swing.UIManager

/**
 * Resolves the fallback [Font]: the look and feel's font under [fontKey] when present, otherwise a font
 * derived from [FontDescriptor.DEFAULT].
 */
internal object DefaultFontSupplier : (() -> Font) {
    private val fontKey: String = decode("")

    override fun invoke(): Font {
        var font: Font? = UIManager.getFont(fontKey)
        if (font == null) {
            font = FontRegistry.deriveFont2()
        }
        return font
    }

    // Reverses the string obfuscation of the font key.
    private fun decode(text: String): String {
        val chars = text.toCharArray()
        for (index in chars.indices) {
            val mask = when (index % 7) {
                0 -> 80
                1 -> 13
                2 -> 89
                3 -> 40
                4 -> 44
                5 -> 71
                else -> 35
            }
            chars[index] = (chars[index].code xor (26 xor mask)).toChar()
        }
        return String(chars).intern()
    }
}
