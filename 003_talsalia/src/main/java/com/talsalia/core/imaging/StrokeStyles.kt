package com.talsalia.core.imaging

import com.talsalia.core.ListenerBroadcaster
import java.awt.BasicStroke
import java.awt.Graphics2D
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

    /** Opaque flag of the obfuscator: non-null on the ordinary path. */
    @JvmStatic
    fun getListenerBroadcasters(): Array<ListenerBroadcaster<*>> = emptyArray()
}
