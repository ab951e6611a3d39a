package com.talsalia.core.controls.wedit

import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D

// Draws line arrows with an open head.
object ArrowDrawer {
    // (x, y) is the center of the arrow; angle is in degrees, clockwise, 0 points up.
    fun drawArrow(g: Graphics2D, x: Double, y: Double, size: Double, strokeWidth: Double, angle: Double) {
        // Head proportions relative to the arrow size
        val startWidth = 0.4
        val endWidth = 0.6

        val shape = Path2D.Double()
        shape.moveTo(-size * startWidth, size * endWidth)
        shape.lineTo(0.0, 0.0)
        shape.lineTo(size * startWidth, size * endWidth)
        val line = Line2D.Double(0.0, 0.0, 0.0, size)

        // Copy to avoid tampering the state
        val g2 = g.create() as Graphics2D
        g2.translate(x, y - size / 2)
        g2.rotate(Math.toRadians(angle), 0.0, size / 2)
        g2.stroke = BasicStroke(strokeWidth.toFloat())
        g2.draw(line)
        g2.draw(shape)
        g2.dispose()
    }
}
