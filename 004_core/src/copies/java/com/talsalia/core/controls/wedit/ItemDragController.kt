package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.centerRectAt
import com.talsalia.core.imaging.originOf
import com.talsalia.core.imaging.pointFromDoubles
import com.talsalia.core.imaging.pointFromInts
import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

/** Controls the dragging of a watermark item (or a group via one of its children) within the canvas. */
internal open class ItemDragController(
        /** The parent [WatermarkEdit]. */
        private val edit: WatermarkEdit,
        /** Provides the item being dragged. */
        private val target: AnimatedSlider,
        /** The press point. */
        pressPoint: Point) {

    /** The position of the watermark center at the start of the drag. */
    private val startCenter: Point2D.Double

    /** The position of the watermark center after applying movement. */
    private val currentCenter: Point2D.Double

    /** The press point. */
    private val pressPoint: Point

    /** The positions of the involved items (including the parent group), on the drag start. */
    private var groupPoints: List<Point2D.Double>?

    /** Object used to calculate the snap point. */
    private val snapper: SnapGuides

    /** Whether the item has been moved. */
    var isMoved = false
        private set

    /** Attempt to drag the item to the given point on the canvas. */
    fun dragTo(p: Point) {
        moveBy(p.x - pressPoint.x, p.y - pressPoint.y)
    }

    /** Move the current item relative to the given distance in pixels. */
    fun moveBy(deltaX: Int, deltaY: Int) {
        isMoved = true
        val s = edit.layout.scale()
        val x = deltaX.toDouble() / s
        val y = deltaY.toDouble() / s
        val margin = 5 / s
        val imageSize = edit.state().imageSize()
        val item = target.currentItem()
        val group = item.parentGroup()
        currentCenter.x = startCenter.x + x
        currentCenter.y = startCenter.y + y
        var snapGuides: List<SnapResult>? = null
        if (edit.isSnapping) {
            // Calculate snap logic
            val snapResult = snapper.snapTo(currentCenter, margin)
            if (snapResult != null) {
                snapGuides = snapResult.items
                centerRectAt(currentCenter, snapResult.origin)
            }
        }
        edit.setSnapGuides(snapGuides)
        if (group == null) {
            item.setLocation(imageSize, currentCenter)
        } else {
            val gs = if (group.isResizable) group.savedScale() else 0.0
            val gp = groupPoints!!
            group.x = gp[0].x
            group.y = gp[0].y
            for (i in 1 until gp.size) {
                val np = gp[i]
                group.getItems()[i - 1].x = np.x
                group.getItems()[i - 1].y = np.y
            }
            group.setChildLocation(imageSize, item, currentCenter)
            if (group.isResizable && gs > 0) {
                group.restoreScale(gs)
            }
        }
        edit.canvas().repaint()
    }

    /** Release the handler. */
    fun release() {
        edit.setSnapGuides(null)
        edit.state().setDragging(false)
        val item = target.currentItem()
        val imageSize = edit.state().imageSize()
        val group = item.parentGroup()
        if (group == null) {
            item.refresh(imageSize)
        } else {
            group.refresh(imageSize)
        }
    }

    /** Initialize object and start drag operation. */
    init {
        edit.state().setDragging(true)
        val imageSize = edit.state().imageSize()
        val item = target.currentItem()
        val group = item.parentGroup()
        val b = item.boundsIn(imageSize)

        // When rotating in groups, get relative position taking into account
        // the rotation of the element to move
        val transform = if (group != null && item.isRotated()) {
            val center = target.anchorFor(b)
            AffineTransform.getRotateInstance(item.rotation, center.x,
                    center.y)
        } else {
            null
        }
        val p = originOf(b)
        transform?.transform(p, p)
        startCenter = p
        currentCenter = pointFromInts(0, 0)
        snapper = SnapGuides(edit.state().rotation(), item,
                imageSize)
        this.pressPoint = pressPoint.clone() as Point
        groupPoints = if (group != null) {
            val ls = ArrayList<Point2D.Double>()
            ls.add(pointFromDoubles(group.locationX.toDouble(),
                    group.locationY.toDouble()))
            for (child in group.getItems()) {
                ls.add(pointFromDoubles(child.locationX.toDouble(),
                        child.locationY.toDouble()))
            }
            ls
        } else {
            null
        }
    }
}
