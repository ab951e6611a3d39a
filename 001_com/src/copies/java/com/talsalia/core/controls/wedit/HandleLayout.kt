package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

/**
 * Snaps a watermark rectangle to a list of guide lines and holds one overlay
 * painter per guide line.
 */
class HandleLayout(private val zones: List<GuideLine>, origin: Point2D.Double) {
    val origin: Point2D.Double

    val handles: MutableList<WatermarkOverlayPainter> = Vector()

    init {
        this.origin = origin
        for (zone in zones) {
            handles.add(LineOverlay(zone.line()))
        }
    }

    fun computeAnchor(rect: Rectangle2D.Double): Point2D.Double {
        // Each guide line projects the rectangle's anchor point; the first line
        // that drives an axis fixes that axis of the result.
        val pos = Point2D.Double(rect.x, rect.y)
        var draggedX = false
        var draggedY = false
        for (handle in zones) {
            val cx = rect.width * handle.anchor().x
            val cy = rect.height * handle.anchor().y
            val seedX = pos.x + cx
            val seedY = pos.y + cy
            val projected = LineProjection.projectPoint(handle.line(), seedX, seedY)
            projected.x -= cx
            projected.y -= cy
            if (!draggedX && handle.affectsX()) {
                draggedX = true
                pos.x = projected.x
            }
            if (!draggedY && handle.affectsY()) {
                draggedY = true
                pos.y = projected.y
            }
        }
        return pos
    }
}
