/*
 * Snaps a rectangle's position onto guide lines. Each zone pairs a line with a relative anchor
 * inside the bounds. layoutZones projects that anchor onto the line and shifts the corner so the
 * anchor lands on it. The first vertical zone fixes x and the first horizontal zone fixes y.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

class ZoneLayout(private val zones: List<GuideSegment>, private val origin2: Point2D.Double) {
    /**
     * Builds one GuideLinePainter per zone, once, in zone order.
     */
    private val items: List<Paintable> =
        zones.mapTo(
            Vector<Paintable>(),
        ) { GuideLinePainter(it.line) }

    fun origin(): Point2D.Double = origin2

    fun items(): List<Paintable> = items

    fun layoutZones(bounds: Rectangle2D.Double): Point2D.Double {
        val position = Point2D.Double(bounds.x, bounds.y)
        var xSet = false
        var ySet = false

        for (zone in zones) {
            // For bounds 100 wide and anchor x 0.5, the offset is 50, so the anchor sits at
            // position.x plus 50 before projection.
            val offsetX = bounds.width * zone.anchor.x
            val offsetY = bounds.height * zone.anchor.y
            // This reads the position after earlier zones may have updated it, so zone order
            // affects the result.
            val anchorX = position.x + offsetX
            val anchorY = position.y + offsetY
            val snapped: Point2D.Double =
                LineProjection.projectPoint(
                    zone.line,
                    anchorX,
                    anchorY,
                )
            // Removing the offset turns the snapped anchor back into a top-left corner.
            snapped.x -= offsetX
            snapped.y -= offsetY
            if (!xSet && zone.vertical) {
                position.x = snapped.x
                xSet = true
            }
            if (!ySet && zone.horizontal) {
                position.y = snapped.y
                ySet = true
            }
        }
        // If no zone matches, the bounds' own x and y come back unchanged.
        return position
    }
}
