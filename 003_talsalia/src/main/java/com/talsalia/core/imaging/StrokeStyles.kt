package com.talsalia.core.imaging

import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.font.FontRenderContext
import kotlin.math.ceil
import kotlin.math.min

/** Drawing of shapes and text in the current colour of a graphics context. */
object StrokeStyles {
    /** The stroke of outlines around controls. */
    @JvmField
    val outlineStroke = BasicStroke(1.5f)

    /** The stroke of lines drawn on controls (the cross of a close button). */
    @JvmField
    val lineStroke = BasicStroke(1.5f)

    /** Fills [shape] with the top-left corner of its bounds at [x], [y]. */
    fun paintShape(g: Graphics2D, shape: Shape, x: Double, y: Double) {
        val saved = g.transform
        val bounds = shape.bounds2D
        g.translate(x - bounds.x, y - bounds.y)
        g.fill(shape)
        g.transform = saved
    }

    /** Draws [text] centred in [bounds]. */
    fun drawText(g: Graphics, bounds: Rectangle, text: String) {
        val metrics = g.fontMetrics
        val x = bounds.x + (bounds.width - metrics.stringWidth(text)) / 2
        val y = bounds.y + (bounds.height - metrics.height) / 2 + metrics.ascent
        g.drawString(text, x, y)
    }

    /** Draws [text] in the font of [g] with the top left corner of its line at [x], [y]. */
    fun drawText(g: Graphics, x: Int, y: Int, text: String) {
        g.drawString(text, x, y + g.fontMetrics.ascent)
    }

    /** The size of [text] in [font]: its advance and its line height, in whole pixels; 0 wide when empty. */
    fun measure(font: Font, text: String): Dimension {
        val bounds = font.getStringBounds(text, measureContext)
        return Dimension(ceil(bounds.width).toInt(), ceil(bounds.height).toInt())
    }

    /**
     * Draws [text] in [font], in the colour of [g], centred in [bounds] and sized so that it fills most of them
     * (the size of [font] does not matter, its face and style do).
     */
    fun drawText(g: Graphics2D, font: Font, bounds: Rectangle, text: String) {
        if (text.isEmpty() || bounds.width <= 0 || bounds.height <= 0) {
            return
        }
        // measure at a fixed size, then scale to fit the room left inside the margins
        val reference = font.deriveFont(REFERENCE_SIZE)
        val lineMetrics = reference.getLineMetrics(text, measureContext)
        val width = reference.getStringBounds(text, measureContext).width
        val height = (lineMetrics.ascent + lineMetrics.descent).toDouble()
        if (width <= 0.0 || height <= 0.0) {
            return
        }
        val scale = min(bounds.width * FILL_WIDTH / width, bounds.height * FILL_HEIGHT / height)
        val sized = reference.deriveFont((REFERENCE_SIZE * scale).toFloat())
        val frc = g.fontRenderContext
        val sizedWidth = sized.getStringBounds(text, frc).width
        val sizedMetrics = sized.getLineMetrics(text, frc)
        val x = bounds.x + (bounds.width - sizedWidth) / 2
        val y = bounds.y + (bounds.height - (sizedMetrics.ascent + sizedMetrics.descent)) / 2 + sizedMetrics.ascent
        val savedFont = g.font
        val savedHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.font = sized
        g.drawString(text, x.toFloat(), y.toFloat())
        g.font = savedFont
        if (savedHint != null) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, savedHint)
        }
    }

    private val measureContext = FontRenderContext(null, true, true)
    private const val REFERENCE_SIZE = 100f
    private const val FILL_WIDTH = 0.9
    private const val FILL_HEIGHT = 0.8
}
