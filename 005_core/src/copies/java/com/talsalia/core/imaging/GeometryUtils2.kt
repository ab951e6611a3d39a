/*
 * Extension and factory helpers for java.awt points, rectangles, lines, dimensions and colors. The
 * mutating helpers (assign, centerOn, transformInPlace) change the receiver instead of returning a
 * new object, so anyone holding the same rectangle or point sees the change. The color helpers
 * pass channel values through ClampUtils.clampFloat with bounds 0 and 255.
 */
package com.talsalia.core.imaging

import com.talsalia.core.watermark.items.ClampUtils
import java.awt.Color
import java.awt.Dimension
import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Line2D
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.roundToInt

// Convenience helpers for geometric and color manipulation.

fun Point.toPoint2D(): Point2D.Double = Point2D.Double(x.toDouble(), y.toDouble())

fun Point2D.Double.assign(source: Point2D.Double) {
    x = source.x
    y = source.y
}

fun Rectangle2D.Double.assign(source: Rectangle2D.Double) {
    x = source.x
    y = source.y
    width = source.width
    height = source.height
}

fun Rectangle2D.Double.centerOn(point: Point2D.Double) {
    // Width and height stay the same; for example, width 10 centered on x 50 puts x at 45.
    x = point.x - width / 2
    y = point.y - height / 2
}

// Replaces this rectangle with the axis-aligned bounding box of its four transformed corners.
fun Rectangle2D.Double.transformInPlace(transform: AffineTransform) {
    val points = doubleArrayOf(
        minX, minY,
        maxX, minY,
        minX, maxY,
        maxX, maxY
    )
    // All four corners are transformed, because under rotation any corner can become the extreme.
    // The results overwrite the same array.
    transform.transform(points, 0, points, 0, 4)
    var minXValue = Double.POSITIVE_INFINITY
    var maxXValue = Double.NEGATIVE_INFINITY
    var minYValue = Double.POSITIVE_INFINITY
    var maxYValue = Double.NEGATIVE_INFINITY
    // Coordinates are interleaved, so even indices hold x values and odd indices hold y values.
    for (index in points.indices) {
        if (index % 2 == 0) {
            minXValue = minOf(minXValue, points[index])
            maxXValue = maxOf(maxXValue, points[index])
        } else {
            minYValue = minOf(minYValue, points[index])
            maxYValue = maxOf(maxYValue, points[index])
        }
    }
    x = minXValue
    y = minYValue
    width = maxXValue - minXValue
    height = maxYValue - minYValue
}

fun Rectangle2D.Double.centerPoint(): Point2D.Double = Point2D.Double(centerX, centerY)

fun Rectangle2D.Double.topLeftPoint(): Point2D.Double = Point2D.Double(x, y)

// Hit test against the rectangle grown by [inflate] on every side.
fun Rectangle2D.Double.contains(point: Point2D.Double, inflate: Double): Boolean {
    // The right and bottom edges are exclusive. With inflate 2, a rectangle at x 0 with width 10
    // accepts x from -2 up to, but not including, 12. A negative inflate shrinks the area instead.
    return point.x >= x - inflate &&
        point.y >= y - inflate &&
        point.x < x + width + inflate &&
        point.y < y + height + inflate
}

fun emptyRectangle(): Rectangle2D.Double = Rectangle2D.Double()

fun pointOf(x: Int, y: Int): Point2D.Double = Point2D.Double(x.toDouble(), y.toDouble())

fun pointOf(x: Double, y: Double): Point2D.Double = Point2D.Double(x, y)

fun zeroPoint(): Point2D.Double = Point2D.Double()

/**
 * A zero or negative size on either axis counts as empty.
 */
fun Dimension.isEmpty(): Boolean = width <= 0 || height <= 0

fun Line2D.equalsLine(other: Line2D): Boolean {
    // Doubles are compared exactly, so a line with its endpoints swapped does not match.
    return x1 == other.x1 && x2 == other.x2 && y1 == other.y1 && y2 == other.y2
}

fun Color.scale(factor: Float): Color {
    // Alpha is kept. For example, red 100 with factor 1.5 becomes 150.
    return Color(
        ClampUtils.clampFloat(red * factor, 0f, 255f).roundToInt(),
        ClampUtils.clampFloat(green * factor, 0f, 255f).roundToInt(),
        ClampUtils.clampFloat(blue * factor, 0f, 255f).roundToInt(),
        alpha
    )
}

// Perceived brightness using Rec. 601 luma weights.
fun Color.luminance(): Float {
    // The weighted sum is returned unrounded, as a Float.
    return ClampUtils.clampFloat(0.299f * red + 0.587f * green + 0.114f * blue, 0f, 255f)
}
