/*
 * Yields the center points of tiles repeated across an image, row by row, stepping by the tile
 * size plus the gap. In diagonal mode every other row is shifted left by half a step.
 */
package com.talsalia.core.watermark.items

import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

internal class TileIterator(tileDimension: Double, bounds: Rectangle2D.Double, imageSize: Dimension, tileMode: TileMode) : Iterator<Point2D.Double> {

    private val stepX: Double
    private val stepY: Double

    private var currentX: Double = 0.toDouble()
    private var currentY: Double = 0.toDouble()
    private var shifted: Boolean = false
    private val rowStartX: Double

    private val tileMode: TileMode
    private var endX: Double = 0.toDouble()
    private var endY: Double = 0.toDouble()

    private val point: Point2D.Double

    init {
        this.tileMode = tileMode
        this.stepX = tileDimension + bounds.width
        this.stepY = tileDimension + bounds.height
        this.point = Point2D.Double()
        this.currentX = bounds.centerX
        this.currentY = bounds.centerY
        val halfWidth = bounds.width / 2
        val halfHeight = bounds.height / 2
        this.shifted = false
        // Step back from the center tile to the first row and column that reach the image
        while (this.currentY > halfHeight) {
            this.currentY -= this.stepY
            this.shifted = !this.shifted
        }
        while (this.currentX > halfWidth) {
            this.currentX -= this.stepX
        }
        // Saved before the diagonal shift, so each new row starts from the unshifted column and is
        // then shifted if needed.
        this.rowStartX = this.currentX
        if (this.shifted && tileMode == TileMode.diagonal) {
            this.currentX -= this.stepX / 2.0
        }
        // Both ends step out from the center until they pass half a tile beyond the image edge, so
        // partly visible tiles are included.
        var endX = bounds.centerX
        val imageWidth = halfWidth + imageSize.width
        while (endX < imageWidth) {
            endX += this.stepX
        }
        var nextY = bounds.centerY
        val endY = halfHeight + imageSize.height
        while (nextY < endY) {
            nextY += this.stepY
        }
        this.endX = endX
        this.endY = nextY
    }

    override fun hasNext(): Boolean {
        return this.currentY < this.endY
    }

    /**
     * The same Point2D instance is returned on every call, so callers must copy it before calling
     * next again.
     */
    override fun next(): Point2D.Double {
        this.point.x = this.currentX
        this.point.y = this.currentY
        this.currentX += this.stepX
        // hasNext only checks Y; each row ends here once X reaches endX.
        if (this.currentX >= this.endX) {
            this.currentX = this.rowStartX
            this.currentY += this.stepY
            this.shifted = !this.shifted
            if (this.tileMode == TileMode.diagonal && this.shifted) {
                this.currentX -= this.stepX / 2.0
            }
        }
        return this.point
    }
}
