package com.talsalia.core.watermark.items

import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

// Yields the centers of the tiles covering the image, row by row, reusing a single point instance.
// Each call to next moves the point by one tile step (tile span plus target size).
// The tile pattern is anchored so that one tile center lies at the center of the target bounds;
// in diagonal mode every other row is shifted by half a step.
class TilePointIterator (
    tileSpan: Double,
    targetBounds: Rectangle2D.Double,
    imageSize: Dimension,
    private val mode: TileMode
) : Iterator<Point2D.Double> {
    private val point = Point2D.Double()
    private val stepX = tileSpan + targetBounds.width
    private val stepY = tileSpan + targetBounds.height

    private var currentY = targetBounds.centerY
    private var startX: Double
    private var currentX: Double
    private var endX: Double
    private var endY: Double

    private var flipped = false

    init {
        val halfWidth = targetBounds.width / 2
        val halfHeight = targetBounds.height / 2

        // Step back to the topmost row, tracking row parity for the diagonal offset.
        while (currentY > halfHeight) {
            currentY -= stepY
            flipped = !flipped
        }

        // Step back to the leftmost column.
        currentX = targetBounds.centerX
        while (currentX > halfWidth) {
            currentX -= stepX
        }
        startX = currentX
        if (flipped && mode == TileMode.diagonal) {
            currentX -= stepX / 2
        }

        endX = targetBounds.centerX
        while (endX < imageSize.width + halfWidth) {
            endX += stepX
        }

        endY = targetBounds.centerY
        while (endY < imageSize.height + halfHeight) {
            endY += stepY
        }
    }

    override fun hasNext(): Boolean
        = currentY < endY

    override fun next(): Point2D.Double {
        point.x = currentX
        point.y = currentY

        currentX += stepX
        if (currentX >= endX) {
            flipped = !flipped
            currentX = startX
            if (mode == TileMode.diagonal && flipped) {
                currentX -= stepX / 2
            }
            currentY += stepY
        }

        return point
    }
}
