/*
 * For each dragged point, if the controller's active index differs from the dragger's current
 * index, the dragger applies the stored bounds and moves to the point; otherwise the bounds are
 * cleared.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

internal class PointDragCallback(
    private val owner: ItemDragger,
    private val bounds: Rectangle2D.Double?,
) : (Point2D.Double) -> Unit {
    override fun invoke(p: Point2D.Double) {
        val hideHandles = com.talsalia.core.controls.wedit.WatermarkEdit.isEditLocked()
        if (owner.controller.state.activeIndex() != owner.currentIndex()) {
            owner.updateBounds(bounds)
            owner.moveTo(p)
            // While editing is locked, execution falls through, so the bounds are cleared even
            // after the move.
            if (!hideHandles) {
                return
            }
        }
        owner.updateBounds(null)
    }
}
