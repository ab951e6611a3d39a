package com.talsalia.core

import javax.swing.Icon

/** Symbols of the icon font (Font Awesome 4) that the program draws. */
enum class AwesomeIcon(private val code: Char) {
    AlignLeft('\uf036'),
    AlignCenter('\uf037'),
    AlignRight('\uf038'),
    Clock('\uf017'),
    Cloud('\uf0c2'),
    Checkmark('\uf00c');

    fun glyph(): String = code.toString()

    /** The symbol as a small icon. */
    val icon: Icon
        get() = GlyphIcon(this, ICON_SIZE)

    companion object {
        private const val ICON_SIZE = 14
    }
}
