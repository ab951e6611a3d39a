/*
 * Carries out one drag of a watermark item. The constructor records the item's starting top-left,
 * builds snap guides from the other items, keeps the press point and, for a grouped item, saves
 * the positions of the group and its children. Each dragTo turns the total mouse offset into
 * canvas units, snaps it, and then moves the item or resets the group before placing the child.
 * The constructor marks the editor dirty; cancel fades the guides, stores the layout and clears
 * the flag.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.copyPoint
import com.talsalia.core.imaging.pointFromDoubles
import com.talsalia.core.imaging.pointFromInts
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

open class ItemDragController(private val edit: WatermarkEdit, private val handle: WatermarkItemEditor, point: Point) {

    /**
     * This is the top-left at press time. Every move is computed from it plus the total offset,
     * not step by step.
     */
    private val itemOrigin: Point2D.Double

    // Dragging cursor position, formulated from the item's origin being translated by the
    // mouse movements.  This point is not guaranteed to match the mouse cursor or the movement
    // of the item, since the item could be snapped to the location based on surrounding
    // features, like other items in the scene
    private val currentPoint: Point2D.Double
    /**
     * The snapper is built once at press time, so its guides reflect where the other items were
     * when the drag started.
     */
    private val snapper: SnapGuides
    /**
     * The press point is cloned because Point is mutable, so later changes to the caller's object
     * cannot shift the reference point.
     */
    private val pressPoint: Point
    /**
     * This stays null for an ungrouped item. Index 0 holds the group's x and y, and index i holds
     * child i-1.
     */
    private var offsets: List<Point2D.Double>? = null
    /**
     * This becomes true on the first moveBy, which lets callers tell a plain click from a drag.
     */
    private var moved = false

    init {
        edit.editor.isDirty = true

        val size = edit.editor.canvasSize
        val marker = handle.watermarkItem
        val groupedItem = marker.group
        val itemBounds = marker.boundsIn(size)

        var rotationTransform: AffineTransform? = null
        // The rotation is applied only to a rotated item inside a group; an ungrouped rotated item
        // keeps its plain top-left.
        if (groupedItem != null) {
            if (marker.isRotated) {
                val centerPoint = handle.getAnchorPoint(itemBounds)
                rotationTransform = AffineTransform.getRotateInstance(marker.rotation, centerPoint.x, centerPoint.y)
            }
        }

        val position1 = GeometryUtils.topLeft(itemBounds)
        // This rotates position1 in place. With no rotation the safe call yields null, and the
        // unrotated point is used.
        val position2 = rotationTransform?.transform(position1, position1) as Point2D.Double?
        itemOrigin = position2 ?: position1

        currentPoint = pointFromInts(0, 0)
        snapper = SnapGuides(edit.editor.items, marker, size)
        pressPoint = point.clone() as Point

        if (groupedItem != null) {
            val list = ArrayList<Point2D.Double>()
            list.add(pointFromDoubles(groupedItem.x, groupedItem.y))
            for (item: WatermarkItem in groupedItem.getItems()) {
                list.add(pointFromDoubles(item.x, item.y))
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

        val scale = edit.getLayout().scale
        // Example: at scale 0.5, a 10-pixel mouse delta becomes 20 canvas units and the threshold
        // becomes 10.
        val scaledDeltaX = deltaX / scale
        val scaledDeltaY = deltaY / scale
        val threshold = 5.0 / scale

        val size = edit.editor.canvasSize
        val marker = handle.watermarkItem
        val group = marker.group

        // Translate the drag origin by the mouse movement, then snap it to nearby guides
        // when snapping is enabled
        currentPoint.x = (itemOrigin.x + scaledDeltaX)
        currentPoint.y = (itemOrigin.y + scaledDeltaY)

        // This stays null when the overlay is off or nothing snaps, which clears any guides on
        // display.
        var updateGuides: List<Paintable>? = null

        if (edit.isOverlayEnabled) {
            val snap = snapper.snapTo(currentPoint, threshold)
            // On a snap, the result's origin replaces the current point and its items become the
            // guides that are shown.
            if (snap != null) {
                updateGuides = snap.items()
                currentPoint.copyPoint(snap.origin())
            }
        }

        edit.setSnapGuides(updateGuides)

        // Move a single marker
        if (group == null) {
            marker.setLocationIn(size, currentPoint)
        } else {
            // Move a group item and all of its child markers
            val scaleValue = if (group.isRotated) group.rotation else 0.0
            val is_ = offsets!!

            // The group and its children are reset to their press-time positions, so each step
            // starts from the original layout rather than from the previous step.
            group.x = is_[0].x
            group.y = is_[0].y
            // This assumes the group's child count has not changed since the press, because
            // offsets index i maps to child i-1.
            for (index in 1..<is_.size) {
                val pt = is_[index]
                group.getItems()[index - 1].x = pt.x
                group.getItems()[index - 1].y = pt.y
            }

            group.setChildLocation(size, marker, currentPoint)

            if (group.isRotated && scaleValue > 0) {
                group.rotation = scaleValue
            }
        }

        edit.refresh()
    }

    /**
     * Stores the layout of the group, or of the single item, at the current canvas size and clears
     * the dirty flag.
     */
    fun cancel() {
        edit.fadeOutSnapGuides(handle.watermarkItem)

        edit.editor.isDirty = false
        val size = edit.editor.canvasSize
        val marker = handle.watermarkItem
        val group = marker.group
        if (group != null) {
            group.storeLayout(size)
        } else {
            marker.storeLayout(size)
        }
    }
}
