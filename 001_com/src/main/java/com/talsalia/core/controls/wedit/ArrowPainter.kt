/*
 * Draws an arrow whose stem has length size, with a V head at the tip, centred on (x,y) and turned
 * about that point by rotationAngle degrees.
 */
package com.talsalia.core.controls.wedit

import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D

object ArrowPainter {
    fun drawArrow(g: Graphics2D, x: Double, y: Double, size: Double, lineWidth: Double, rotationAngle: Double) {
        val head = Path2D.Double()
        head.moveTo(-size * 0.4, size * 0.6)
        head.lineTo(0.0, 0.0)
        head.lineTo(size * 0.4, size * 0.6)
        val stem = Line2D.Double(0.0, 0.0, 0.0, size)
        // It draws on a copy of g, so the caller's stroke and transform stay as they were.
        val g2 = g.create() as Graphics2D
        // After this shift, the stem's midpoint (0, size/2) lands on (x,y).
        g2.translate(x, y - size / 2)
        g2.rotate(Math.toRadians(rotationAngle), 0.0, size / 2)
        g2.stroke = BasicStroke(lineWidth.toFloat())
        g2.draw(stem)
        g2.draw(head)
        g2.dispose()
    }
}
