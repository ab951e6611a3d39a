/*
 * When the handle's item is not the editor's selected item, the given drag bounds are applied and
 * the anchor is moved. Otherwise the bounds are cleared and the anchor stays.
 */
package com.talsalia.core.controls.wedit

import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D

class DragCallback(private val handle: WatermarkItemEditor, private val bounds: Rectangle2D.Double?) : (Point2D.Double) -> Unit {
    override fun invoke(anchor: Point2D.Double) {
        if (handle.edit.editor.selectedItem !== handle.getWatermarkItem()) {
            WatermarkItemEditor.applyDragBounds(handle, bounds)
            handle.moveAnchorTo(anchor)
        } else {
            WatermarkItemEditor.applyDragBounds(handle, null)
        }
    }
}
