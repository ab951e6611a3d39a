package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils2
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

/**
 * Handles one drag from the press point. Every move is computed from the total offset since the
 * press, not by adding steps.
 */
open class ItemDragController(private val edit: WatermarkEdit, private val handle: WatermarkItemEditor, point: Point) {

    private val itemOrigin: Point2D.Double

    // Dragging cursor position, formulated from the item's origin being translated by the
    // mouse movements.  This point is not guaranteed to match the mouse cursor or the movement
    // of the item, since the item could be snapped to the location based on surrounding
    // features, like other items in the scene
    private val currentPoint: Point2D.Double
    private val snapper: SnapGuides
    private val pressPoint: Point
    private var offsets: List<Point2D.Double>? = null
    private var moved = false

    init {
        // Marks the editor dirty as soon as a drag starts. cancel() clears the flag again.
        edit.editor.setDirty(true)

        val size = edit.editor.canvasSize
        val marker = handle.getWatermarkItem()
        val groupedItem = marker.asGroup()
        val itemBounds = marker.layoutBounds(size)

        var rotationTransform: AffineTransform? = null
        // The rotated origin is used only for grouped items. A single item keeps its unrotated
        // top-left.
        if (groupedItem != null) {
            if (marker.isRotated()) {
                val centerPoint = handle.computeAnchorPoint(itemBounds)
                rotationTransform = AffineTransform.getRotateInstance(marker.rotationAngle(), centerPoint.x, centerPoint.y)
            }
        }

        val position1 = GeometryUtils2.getTopLeft(itemBounds)
        // transform writes into position1 and returns it, so position2 is either that same object
        // or null.
        val position2 = rotationTransform?.transform(position1, position1) as Point2D.Double?
        itemOrigin = position2 ?: position1

        currentPoint = GeometryUtils2.createPoint(0, 0)
        snapper = SnapGuides(edit.editor.items, marker, size)
        pressPoint = point.clone() as Point

        // Positions of the group and its children at press time. Each move restores them before
        // layout, so moves do not add up.
        if (groupedItem != null) {
            val list = ArrayList<Point2D.Double>()
            list.add(GeometryUtils2.createPoint(groupedItem.positionX, groupedItem.positionY))
            for (item: WatermarkItem in groupedItem.children) {
                list.add(GeometryUtils2.createPoint(item.positionX, item.positionY))
            }
            offsets = list
        }
    }

    fun isMoved(): Boolean {
        return moved
    }

    fun dragTo(point: Point) {
        val deltaX = point.x - pressPoint.x
        val deltaY = point.y - pressPoint.y
        moveBy(deltaX, deltaY)
    }

    fun moveBy(deltaX: Int, deltaY: Int) {
        moved = true

        // Converts screen pixels to canvas units. At scale 2, a delta of 10 becomes 5 and the
        // threshold becomes 2.5.
        val scale = edit.getLayout().getScale()
        val scaledDeltaX = deltaX / scale
        val scaledDeltaY = deltaY / scale
        val threshold = 5.0 / scale

        val size = edit.editor.canvasSize
        val marker = handle.getWatermarkItem()
        val group = marker.asGroup()

        // Translate the drag origin by the mouse movement, then snap it to nearby guides
        // when snapping is enabled
        currentPoint.x = (itemOrigin.x + scaledDeltaX)
        currentPoint.y = (itemOrigin.y + scaledDeltaY)

        var updateGuides: List<Guide>? = null

        // Snapping runs only when isBlank() is true. Otherwise the guides are cleared.
        if (edit.isBlank()) {
            val snap = snapper.snap(currentPoint, threshold)
            if (snap != null) {
                updateGuides = snap.guides
                GeometryUtils2.assignPoint(currentPoint, snap.point)
            }
        }

        edit.setSnapGuides(updateGuides)

        // Move a single marker
        if (group == null) {
            marker.placeAt(size, currentPoint)
        } else {
            // Move a group item and all of its child markers
            val scaleValue = if (group.isScalable()) group.scaleValue() else 0.0
            // offsets is set in init whenever asGroup() returned a group. Index 0 holds the group
            // and index i holds child i-1.
            val is_ = offsets!!

            group.positionX = is_[0].x
            group.positionY = is_[0].y
            for (index in 1..<is_.size) {
                val pt = is_[index]
                group.children[index - 1].positionX = pt.x
                group.children[index - 1].positionY = pt.y
            }

            group.layoutChildren(size, marker, currentPoint)

            if (group.isScalable() && scaleValue > 0) {
                group.setScaleValue(scaleValue)
            }
        }

        edit.getViewport().refresh()
    }

    /**
     * Hides the guides, clears the dirty flag and rebuilds the item from its stored state.
     */
    fun cancel() {
        edit.setSnapGuides(null)

        edit.editor.setDirty(false)
        val size = edit.editor.canvasSize
        val marker = handle.getWatermarkItem()
        val group = marker.asGroup()
        if (group != null) {
            group.update(size)
        } else {
            marker.update(size)
        }
    }
}
