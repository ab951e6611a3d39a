package com.talsalia.core.controls.wedit

import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D

/**
 * Utility object for drawing arrows.
 */
internal object ArrowDrawer {
    /** Draw a straight arrow centered on the given point, rotated by [rot] degrees around its center. */
    fun drawArrow(
            g: Graphics2D,
            x: Double,
            y: Double,
            size: Double,
            st: Double,
            rot: Double) {
        val py = size * 0.6
        val pu = size * 0.4
        val path = Path2D.Double()
        path.moveTo(-pu, py)
        path.lineTo(0.0, 0.0)
        path.lineTo(pu, py)
        val line = Line2D.Double(0.0, 0.0, 0.0, size)
        val g2 = g.create() as Graphics2D
        g2.translate(x, y - size / 2)
        g2.rotate(Math.toRadians(rot), 0.0, size / 2)
        g2.stroke = BasicStroke(st.toFloat())
        g2.draw(line)
        g2.draw(path)
        g2.dispose()
    }
}
