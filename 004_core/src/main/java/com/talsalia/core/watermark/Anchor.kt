package com.talsalia.core.watermark

import com.talsalia.core.imaging.DoubleSize
import java.awt.Dimension
import java.awt.geom.Point2D

/**
 * The point of the image an item is attached to: its offsets x/y count from that side
 * (or from the centre for the middle column and row).
 */
enum class Anchor(private val column: Int, private val row: Int) {
    NORTHWEST(0, 0), NORTH(1, 0), NORTHEAST(2, 0),
    WEST(0, 1), CENTER(1, 1), EAST(2, 1),
    SOUTHWEST(0, 2), SOUTH(1, 2), SOUTHEAST(2, 2);

    /** Turns the top-left corner [topLeft] of an item of [size] into offsets from this anchor. */
    fun locate(imageSize: Dimension, size: DoubleSize, topLeft: Point2D): Point2D.Double =
        Point2D.Double(
            offset(column, imageSize.width.toDouble(), size.width, topLeft.x),
            offset(row, imageSize.height.toDouble(), size.height, topLeft.y)
        )

    fun differsFrom(other: Anchor): Boolean = this != other

    companion object {
        /** Offset from the anchor's side (left/top, centre or right/bottom) of an item starting at [value]. */
        private fun offset(part: Int, total: Double, length: Double, value: Double): Double = when (part) {
            0 -> value
            1 -> value - (total - length) / 2
            else -> total - length - value
        }

    }
}
