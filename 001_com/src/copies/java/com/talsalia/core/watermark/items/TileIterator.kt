/*
 * Yields the centers of a tile grid that covers the image. Init steps back from the target bounds'
 * center by whole steps to find the start, and forward to find the end limits. Each step is the
 * tile span plus the target's width or height. In diagonal mode every other row is shifted left by
 * half a step.
 */
package com.talsalia.core.watermark.items

import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

/**
 * Iterador de coordenadas para padrao em mosaico.
 */
class TileIterator(
    tileSpan: Double,
    targetBounds: Rectangle2D.Double,
    imageSize: Dimension,
    private val mode: TileMode,
) : Iterator<Point2D.Double> {

    private var curX: Double
    private var curY: Double
    private val offsX: Double
    private val deltaX: Double = tileSpan + targetBounds.width
    private val deltaY: Double = tileSpan + targetBounds.height
    private val finX: Double
    private var finY: Double
    private val pos: Point2D.Double = Point2D.Double()

    private var up: Boolean

    init {
        curX = targetBounds.centerX
        curY = targetBounds.centerY

        val wd = targetBounds.width / 2
        val hd = targetBounds.height / 2

        up = false

        // Step Y back until it is at most half the height, flipping up on each row so row parity
        // matches the center row; then step X back the same way.
        while (true) {
            if (curY > hd) {
                curY -= deltaY
                up = !up
            } else {
                while (curX > wd) {
                    curX -= deltaX
                }
                break
            }
        }

        offsX = curX
        if (up && (mode == TileMode.diagonal)) {
            curX -= (deltaX / 2)
        }

        // The first X on the center grid at or past the image width plus half the target width, so
        // the tiles reach the right edge.
        var fx = targetBounds.centerX
        val mx = imageSize.width + wd
        while (fx < mx) {
            fx += deltaX
        }
        finX = fx

        var fy = targetBounds.centerY
        val my = imageSize.height + hd
        while (fy < my) {
            fy += deltaY
        }
        finY = fy
    }

    override fun hasNext(): Boolean = curY < finY

    override fun next(): Point2D.Double {
        pos.x = curX
        pos.y = curY

        curX += deltaX

        // Passing finX starts the next row and restores its start X, with the half-step shift on
        // alternate rows in diagonal mode.
        if (curX >= finX) {
            curY += deltaY
            up = !up

            curX = if ((mode == TileMode.diagonal) && up) {
                offsX - (deltaX / 2)
            } else {
                offsX
            }
        }

        // The same Point2D is returned on every call, so callers must copy its values before
        // calling next again.
        return pos
    }
}
