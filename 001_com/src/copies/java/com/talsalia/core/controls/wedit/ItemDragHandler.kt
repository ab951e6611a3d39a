/*
 * Moves the selected watermark item while the mouse is dragged, snapping to guides from the
 * model's items when snapping is on. The constructor marks the model as dragging and records the
 * start point and the item's start position. For an item inside a group, it also records the start
 * positions of the group and its members. dragTo or moveBy then runs for each mouse step, and
 * endDrag clears the snap handles and the dragging flag and has the group or item finish the move.
 * Each step is computed from the recorded start state, not from the previous step.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryEquality
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

/**
 * Handles dragging of a watermark item.
 */
open class ItemDragHandler(
    private val edit: WatermarkEdit,
    private val selection: ItemSelection,
    point: Point
) {
    /**
     * Whether the item has been dragged.
     */
    var isMoved: Boolean = false
        private set

    private val startPoint: Point
    private val snapper: SnapGuides
    /**
     * Holds the group's position first, then each member's position in group order. It stays null
     * when the item has no parent group.
     */
    private var snapPoints: MutableList<Point2D.Double>? = null

    /**
     * Position of the item when the drag started.
     *
     *
     * For a rotated item inside a group, this position is rotated about the
     * item's rotation centre.
     *
     *
     * The drag offset is added to this position and snapping is calculated
     * from the result.
     */
    private val origin: Point2D.Double
    private val current: Point2D.Double

    init {
        isMoved = false
        edit.model().setDragging(true)

        val ps = edit.model().imageSize()
        val item = selection.selectedItem()
        val grouped = item.parentGroup()
        val shape = item.bounds(ps)
        val t = if (grouped != null && item.isRotated()) {
            val c = selection.rotationCenter(shape)
            AffineTransform.getRotateInstance(item.rotation(), c.x, c.y)
        } else {
            null
        }

        val location = GeometryEquality.location(shape)
        // transform writes into location and returns it, so origin is the rotated point, or the
        // plain location when t is null.
        origin =
            (t?.transform(
                location,
                location
            ) as Point2D.Double?) ?: location
        current = GeometryEquality.pointAt(0, 0)
        snapper = SnapGuides(
            edit.model().allItems(),
            item, ps
        )

        startPoint = point.clone() as Point
        if (grouped != null) {
            snapPoints = snapPointsOf(grouped)
        }
    }

    fun dragTo(point: Point) {
        moveBy(
            point.x - startPoint.x,
            point.y - startPoint.y
        )
    }

    fun moveBy(dx: Int, dy: Int) {
        isMoved = true

        val invScale: Double = edit.layout.zoom()

        // Screen deltas are divided by zoom to get image units. At zoom 2, a 10 pixel drag moves 5
        // units and the snap threshold becomes 2.5.
        val x = dx / invScale
        val y = dy / invScale
        // 5px on screen, regardless of zoom
        val snapThreshold: Double = 5.0 / invScale

        val ps = edit.model().imageSize()
        val item = selection.selectedItem()
        val group = item.parentGroup()

        current.x = origin.x + x
        current.y = origin.y + y

        var handles: List<Point2D.Double>? = null
        if (edit.snapEnabled()) {
            val guide = snapper.snap(current, snapThreshold)
            if (guide != null) {
                handles = guide.handles
                // A guide within the threshold replaces the position with its origin. Otherwise
                // handles stays null, which clears any handles being shown.
                GeometryEquality.assign(current, guide.origin)
            }
        }

        edit.showSnapHandles(handles)

        if (group == null) {
            item.moveTo(ps, current)
        } else {
            val oldRotation = if (group.hasRotation()) group.groupRotation() else 0.0
            // The group and member positions are reset to their drag-start values before
            // moveMember. This applies the move once from the start instead of letting it add up
            // over steps.
            for (i in snapPoints!!.indices) {
                val p = snapPoints!![i]
                if (i == 0) {
                    group.setPositionX(p.x)
                    group.setPositionY(p.y)
                } else {
                    val sub = group.items
                        .get(i - 1)
                    sub.setPositionX(p.x)
                    sub.setPositionY(p.y)
                }
            }

            group.moveMember(ps, item, current)
            // The group rotation, read before the reset, is set again only if it was greater than
            // zero.
            if (group.hasRotation() && oldRotation > 0) {
                group.setGroupRotation(oldRotation)
            }
        }

        edit.canvas().refresh()
    }

    fun endDrag() {
        edit.showSnapHandles(null)
        edit.model().setDragging(false)
        val ps = edit.model().imageSize()
        val item = selection.selectedItem()
        val group = item.parentGroup()
        if (group != null) {
            group.finishMove(ps)
        } else {
            item.finishMove(ps)
        }
    }

    companion object {
        private fun snapPointsOf(group: GroupedWatermarkItem): MutableList<Point2D.Double> {
            val list = ArrayList<Point2D.Double>()
            list.add(
                GeometryEquality.pointOf(group.positionX(), group.positionY())
            )
            for (item in group.items) {
                list.add(
                    GeometryEquality.pointOf(item.positionX(), item.positionY())
                )
            }
            return list
        }
    }
}
