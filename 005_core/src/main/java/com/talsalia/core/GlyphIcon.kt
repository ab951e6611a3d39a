/*
 * Renders a text glyph's outline in the icon font as a Swing Icon scaled to fit maxSize. The
 * constructor lays out the text once, keeps its outline and bounds, and derives the scale and the
 * icon's size from them. paintIcon replays that outline on a copy of the Graphics, translated and
 * scaled, so the caller's context is left untouched.
 */
package com.talsalia.core

import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.font.FontRenderContext
import java.awt.font.TextLayout
import java.awt.geom.Rectangle2D

import javax.swing.Icon

import com.talsalia.core.imaging.StrokeStyles

import kotlin.math.max
import kotlin.math.roundToInt

public class GlyphIcon(unicodeText: String, maxSize: Int) : Icon {
    private val outline: Shape
    private val bounds: Rectangle2D
    private val scale: Double
    private val width: Int
    private val height: Int

    init {
        val layout =
            TextLayout(unicodeText, IconPainter.font(), FontRenderContext(IconPainter.font().transform, true, false))
        this.outline = layout.getOutline(null)
        this.bounds = outline.bounds2D
        // The longer side maps to maxSize: a 40x20 outline with maxSize 16 gets a scale of 0.4,
        // giving a 16x8 icon.
        this.scale = maxSize / max(bounds.width, bounds.height)
        this.width = (bounds.width * scale).roundToInt()
        this.height = (bounds.height * scale).roundToInt()
    }

    public constructor(code: AwesomeIcon, maxSize: Int) : this(code.glyph(), maxSize)

    public override fun getIconWidth(): Int {
        return this.width
    }

    public override fun getIconHeight(): Int {
        return this.height
    }

    public override fun paintIcon(c: Component, graphics: Graphics, x: Int, y: Int) {
        val g2d = graphics.create() as Graphics2D
        g2d.translate(x, y)
        g2d.scale(this.scale, scale)
        g2d.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        )
        StrokeStyles.paintShape(g2d, outline, 0.0, 0.0)
        g2d.dispose()
    }
}
