/*
 * Yields tile centres row by row on a grid aligned with the target's centre and covering the
 * image. The constructor finds the first row, column and end bounds; next() advances one step and
 * wraps rows, shifting alternate rows half a step left in diagonal mode.
 */
package com.talsalia.core.watermark.items

import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

class TileIterator(
    tileSpan: Double,
    targetBounds: Rectangle2D.Double,
    imageSize: Dimension,
    private val mode: TileMode,
) : Iterator<Point2D.Double> {
    private val stepX: Double = tileSpan + targetBounds.width
    private val stepY: Double = tileSpan + targetBounds.height
    private var x: Double
    private var y: Double
    private var staggered: Boolean
    private val startX: Double
    private var endX: Double
    private var endY: Double
    /**
     * Reused by every next() call; copy it before calling again.
     */
    private val point: Point2D.Double = Point2D.Double()
    override fun hasNext(): Boolean = y < endY

    override fun next(): Point2D.Double {
        point.setLocation(x, y)
        x += stepX
        if (x >= endX) {
            y += stepY
            staggered = !staggered
            x = if (mode == TileMode.diagonal && staggered) startX - stepX / 2 else startX
        }
        return point
    }

    init {
        x = targetBounds.centerX
        y = targetBounds.centerY

        val halfWidth = targetBounds.width / 2
        val halfHeight = targetBounds.height / 2

        // step back from the target position to the first tile row and column
        var stagger = false
        while (y > halfHeight) {
            y -= stepY
            stagger = !stagger
        }
        // With width 100, span 20 and centre x 500, stepX is 120, x falls back to 20, endX for a
        // 1000-wide image reaches 1100, and each row has nine tiles.
        while (x > halfWidth) {
            x -= stepX
        }
        staggered = stagger
        startX = x

        if (staggered && mode == TileMode.diagonal) {
            x -= stepX / 2
        }

        endX = targetBounds.centerX
        while (endX < halfWidth + imageSize.width) {
            endX += stepX
        }

        endY = targetBounds.centerY
        while (endY < halfHeight + imageSize.height) {
            endY += stepY
        }
    }
}
