/*
 * Builds a group of shapes, each placed at its own offset, and grows one bounding rectangle that
 * covers all of their footprints. drawAll then paints every entry relative to a shared origin.
 */
package com.talsalia.core.imaging

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.Shape
import java.awt.geom.Rectangle2D
import kotlin.math.max
import kotlin.math.min

class ShapeGroup {
    private val shapes = mutableListOf<PositionedShape>()
    private val bounds = Rectangle2D.Double()

    val rectangle: Rectangle2D
        get() = bounds

    fun add(shape: Shape, x: Double, y: Double) {
        val positioned = PositionedShape(shape, x, y)
        shapes.add(positioned)
        // The first shape sets the bounds outright, so the default empty rectangle at 0,0 is not
        // merged in; shapes of size 5x5 at (10,10) and then (20,0) give bounds (10,0,15,15).
        if (shapes.size == 1) {
            bounds.setRect(x, y, positioned.rectangle.width, positioned.rectangle.height)
        } else {
            val minX = min(bounds.x, x)
            val minY = min(bounds.y, y)
            val maxX = max(bounds.maxX, x + positioned.rectangle.width)
            val maxY = max(bounds.maxY, y + positioned.rectangle.height)
            bounds.setFrame(minX, minY, maxX - minX, maxY - minY)
        }
    }

    fun drawAll(g2d: Graphics2D, x: Double, y: Double) {
        for (shape in shapes) {
            // Identity comparison is used, and such entries still widen the bounds in add.
            if (shape.shape !== EMPTY_BOUNDS) {
                shape.draw(g2d, x, y)
            }
        }
    }

    companion object {
        // Placeholder shape instance; entries holding exactly this instance are skipped when drawing.
        @JvmField
        val EMPTY_BOUNDS: Rectangle = Rectangle()
    }
}
