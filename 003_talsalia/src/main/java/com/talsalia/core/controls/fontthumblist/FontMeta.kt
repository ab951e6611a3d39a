package com.talsalia.core.controls.fontthumblist

import java.awt.Font

/** One face of a system font family: its name, its style name and its Java style (plain, bold, italic). */
class FontMeta(val fontName: String, val styleName: String, private val typeFace: Int, private val position: Int) {
    fun getTypeFace(): Int = typeFace

    /** The edition the family needs ([com.talsalia.core.Licensing.isFontLocked]); the folder fonts need 2 to 4. */
    fun getPosition(): Int = position

    companion object {
        /** The face [font] of a family. */
        fun of(font: Font): FontMeta {
            val name = font.fontName
            val lower = name.lowercase()
            val bold = lower.contains("bold")
            val italic = lower.contains("italic") || lower.contains("oblique")
            val style = (if (bold) Font.BOLD else 0) or (if (italic) Font.ITALIC else 0)
            val styleName = name.removePrefix(font.family).trim().ifEmpty { "Regular" }
            return FontMeta(name, styleName, style, SYSTEM_POSITION)
        }

        /** The system's own fonts are the user's: every edition, the free one (1) too, may use them. */
        private const val SYSTEM_POSITION = 1
    }
}
