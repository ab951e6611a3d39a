/*
 * Small helpers for java.awt geometry and colors: in-place copying, centering and re-bounding of
 * mutable points and rectangles, margin hit tests, endpoint equality of lines, and RGB scaling and
 * luminance. The helpers that return Unit change their receiver's fields directly, so callers can
 * reuse one instance.
 */
package com.talsalia.core.imaging

import com.talsalia.core.watermark.items.clamp
import java.awt.Color
import java.awt.Dimension
import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Line2D
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

fun Point.toPoint2D(): Point2D.Double = Point2D.Double(x.toDouble(), y.toDouble())

fun Point2D.Double.copyPoint(source: Point2D.Double) {
    x = source.x
    y = source.y
}

fun Rectangle2D.Double.copyRectangle(source: Rectangle2D.Double) {
    x = source.x
    y = source.y
    width = source.width
    height = source.height
}

/**
 * Keeps the current width and height and moves the origin so the rectangle's middle sits on the
 * given point.
 */
fun Rectangle2D.Double.centerRectAt(center: Point2D.Double) {
    x = center.x - width / 2.0
    y = center.y - height / 2.0
}

// Replaces this rectangle with the axis-aligned bounds of its four corners after the transform.
fun Rectangle2D.Double.transformBounds(transform: AffineTransform) {
    val corners = DoubleArray(8)
    corners[0] = minX
    corners[1] = minY
    corners[2] = maxX
    corners[3] = minY
    corners[4] = minX
    corners[5] = maxY
    corners[6] = maxX
    corners[7] = maxY
    // Maps all four corners in one call, writing the results back into the same array.
    transform.transform(corners, 0, corners, 0, 4)

    var minX = Double.POSITIVE_INFINITY
    var minY = Double.POSITIVE_INFINITY
    var maxX = Double.NEGATIVE_INFINITY
    var maxY = Double.NEGATIVE_INFINITY
    // Even indices hold x values and odd ones hold y values; for example, rotating (0,0,2,1) by 90
    // degrees gives corners (0,0),(0,2),(-1,0),(-1,2), so the bounds become (-1,0,1,2).
    for (index in corners.indices) {
        if (index % 2 == 0) {
            minX = min(minX, corners[index])
            maxX = max(maxX, corners[index])
        } else {
            minY = min(minY, corners[index])
            maxY = max(maxY, corners[index])
        }
    }

    x = minX
    y = minY
    width = maxX - minX
    height = maxY - minY
}

fun Rectangle2D.Double.centerOf(): Point2D.Double = Point2D.Double(centerX, centerY)

fun Rectangle2D.Double.originOf(): Point2D.Double = Point2D.Double(x, y)

/**
 * Left and top edges are inclusive and right and bottom edges exclusive, with the margin added on
 * every side; for (0,0,10,10) with margin 2, x values from -2 up to but not including 12 pass.
 */
fun Rectangle2D.Double.containsWithMargin(point: Point2D.Double, margin: Double): Boolean {
    return point.x >= x - margin &&
        point.y >= y - margin &&
        point.x < x + width + margin &&
        point.y < y + height + margin
}

fun newRectangle(): Rectangle2D.Double = Rectangle2D.Double()

fun pointFromInts(x: Int, y: Int): Point2D.Double = Point2D.Double(x.toDouble(), y.toDouble())

fun pointFromDoubles(x: Double, y: Double): Point2D.Double = Point2D.Double(x, y)

fun newPoint(): Point2D.Double = Point2D.Double()

/**
 * A zero or negative side counts as empty.
 */
fun Dimension.isEmpty(): Boolean = width <= 0 || height <= 0

/**
 * Endpoints are compared exactly and in order, so a line with swapped ends is not the same.
 */
fun Line2D.sameLine(other: Line2D): Boolean =
    x1 == other.x1 && x2 == other.x2 && y1 == other.y1 && y2 == other.y2

/**
 * Each RGB channel is multiplied by the factor, limited by clamp to 0..255 and rounded, while
 * alpha stays unchanged; red 200 at factor 1.5 gives 300, which is held at 255.
 */
fun Color.scaleColor(factor: Float): Color =
    java.awt.Color(
        clamp(red * factor, 0f, 255f).roundToInt(),
        clamp(green * factor, 0f, 255f).roundToInt(),
        clamp(blue * factor, 0f, 255f).roundToInt(),
        alpha
    )

/**
 * Uses the 0.299/0.587/0.114 weights, which sum to 1, so white gives 255 and black gives 0.
 */
fun Color.luminance(): Float =
    clamp(0.299f * red + 0.587f * green + 0.114f * blue, 0f, 255f)
