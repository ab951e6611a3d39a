package com.talsalia.core.imaging

import com.talsalia.core.ListenerBroadcaster
import java.awt.BasicStroke
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.Shape

/** Drawing of shapes and text in the current colour of a graphics context. */
object StrokeStyles {
    /** The stroke of outlines around controls. */
    @JvmField
    val outlineStroke = BasicStroke(1.5f)

    /** Fills [shape] moved by [x], [y]. */
    fun paintShape(g: Graphics2D, shape: Shape, x: Double, y: Double) {
        val saved = g.transform
        g.translate(x, y)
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

    /** Opaque flag of the obfuscator: non-null on the ordinary path. */
    @JvmStatic
    fun getListenerBroadcasters(): Array<ListenerBroadcaster<*>> = emptyArray()
}
