package com.talsalia.core

import java.awt.Color
import java.awt.Graphics2D

/** Drawing of the icon font's symbols. */
object ImageLoader2 {
    /** Draws [glyph] (a symbol of the icon font) [size] pixels large in [color], centred on [centerX], [centerY]. */
    fun drawGlyph(glyph: String, color: Color, g: Graphics2D, centerX: Int, centerY: Int, size: Int) {
        val icon = GlyphIcon(glyph, size)
        IconPainter.paint(icon, color, g, centerX - icon.iconWidth / 2.0, centerY - icon.iconHeight / 2.0, size)
    }
}
