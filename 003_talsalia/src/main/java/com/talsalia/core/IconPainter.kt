package com.talsalia.core

import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import javax.swing.Icon
import javax.swing.JLabel

/** The icon font, loaded once from the Font Awesome package on the class path. */
object IconPainter {
    private const val FONT_RESOURCE = "/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf"

    private val iconFont: Font by lazy {
        IconPainter::class.java.getResourceAsStream(FONT_RESOURCE).use { stream ->
            Font.createFont(Font.TRUETYPE_FONT, stream ?: throw IllegalStateException(FONT_RESOURCE))
        }.deriveFont(12f)
    }

    fun font(): Font = iconFont

    /** Draws [icon] (a symbol of the icon font) in [color] with its top-left corner at [x], [y]; [size] is unused by glyph icons, which know their size. */
    fun paint(icon: Icon, color: Color, g: Graphics2D, x: Double, y: Double, size: Int) {
        val g2 = g.create() as Graphics2D
        g2.color = color
        g2.translate(x, y)
        icon.paintIcon(host, g2, 0, 0)
        g2.dispose()
    }

    private val host = JLabel()
}
