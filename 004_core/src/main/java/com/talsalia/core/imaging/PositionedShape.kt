/*
 * Holds a shape with a fixed offset and fills it so the top-left of its bounds lands at the
 * drawing position plus that offset.
 */
package com.talsalia.core.imaging

import java.awt.Graphics2D
import java.awt.Shape
import java.awt.geom.Rectangle2D

class PositionedShape(
    val shape: Shape,
    private var offsetX: Double,
    private var offsetY: Double
) {
    private val bounds: Rectangle2D = shape.bounds2D

    val rectangle: Rectangle2D
        get() = bounds

    fun draw(g2d: Graphics2D, x: Double, y: Double) {
        val original = g2d.transform
        try {
            // Subtracting the bounds origin normalizes the shape; bounds at x 5, draw x 10 and
            // offset 2 translate by 7, so the left edge lands at 12.
            g2d.translate(-bounds.x + x + offsetX, -bounds.y + y + offsetY)
            g2d.fill(shape)
        } finally {
            g2d.transform = original
        }
    }
}
