package com.talsalia.core.controls.wedit

import java.awt.geom.Line2D
import java.awt.geom.Point2D

/**
 * A line items snap to, from ([x1], [y1]) to ([x2], [y2]); [anchor] is the point of the item's bounds (as
 * fractions of its width and height) that snaps to it, [horizontal]/[vertical] which coordinate it sets.
 */
class GuideSegment(
    x1: Double, y1: Double, x2: Double, y2: Double,
    anchorX: Double, anchorY: Double,
    val horizontal: Boolean, val vertical: Boolean
) {
    val line = Line2D.Double(x1, y1, x2, y2)
    val anchor = Point2D.Double(anchorX, anchorY)

    override fun equals(other: Any?): Boolean = other is GuideSegment &&
        line.x1 == other.line.x1 && line.y1 == other.line.y1 && line.x2 == other.line.x2 && line.y2 == other.line.y2 &&
        anchor == other.anchor && horizontal == other.horizontal && vertical == other.vertical

    override fun hashCode(): Int =
        listOf(line.x1, line.y1, line.x2, line.y2, anchor.x, anchor.y, horizontal, vertical).hashCode()
}
