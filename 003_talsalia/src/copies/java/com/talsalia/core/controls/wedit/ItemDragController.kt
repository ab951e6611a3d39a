/*
 * Turns mouse drags into moves of a watermark item, or of its whole group, in image coordinates.
 * Construction marks the model as dragging and records the item's start location and a snap
 * finder; for a grouped item it also records the group and member positions. endDrag must follow
 * to clear the dragging state. Each dragTo or moveItems call rebuilds the target from the start
 * location plus the total offset and snaps it when snapping is enabled. It then moves the item, or
 * for a grouped item restores the recorded positions and moves the group by the item, and
 * refreshes the view.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D

/**
 * 拖动水印项（或其所在组）的控制器。
 * 使用 [moveItems] 方法按相对偏移移动。
 *
 * 构造参数：
 * - edit: WatermarkEdit — 控件（被拖动项的父容器）
 * - target: EditTarget — 拖动目标
 * - point: Point — 拖动初始点（鼠标坐标）
 */
open class ItemDragController(

        private val edit: WatermarkEdit,

        private val target: EditTarget,

        point: Point

) {

    /** 拖放起始点 */
    private val originPoint: Point2D.Double

    /** 当前拖动位置 */
    private val dragPoint: Point2D.Double

    /**
     * Built once over the model's items for the dragged item; each move asks it for a nearby snap
     * point.
     */
    private val snapHelper: SnapFinder

    private val startPoint: Point

    /**
     * Index 0 holds the group's start position and later entries hold its members' positions in
     * group order. moveItems writes these back before each group move, so offsets count from the
     * drag start instead of piling up.
     */
    private var anchorPoints: List<Point2D.Double>? = null

    private var moved: Boolean = false

    init {
        edit.model().setDragging(true)
        val clone = WatermarkEdit.isFlagSet()
        val actualSize = edit.model().imageSize()

        val item = target.item()
        val groupedItem = item.parentGroup()
        val unrotated = item.bounds(actualSize)

        // 随组旋转的项：围绕其中心按项的角度旋转
        val transform: AffineTransform? = if (groupedItem != null && item.rotatesWithGroup()) {
            val center = target.centerOf(unrotated)
            AffineTransform.getRotateInstance(item.rotation(), center.x, center.y)
        } else {
            null
        }
        val orig = com.talsalia.core.imaging.ColorUtil.locationOf(unrotated)
        originPoint = (transform?.transform(orig, orig) as Point2D.Double?) ?: orig
        dragPoint = com.talsalia.core.imaging.ColorUtil.pointOf(0, 0)
        snapHelper = com.talsalia.core.controls.wedit.SnapFinder(edit.model().items(), item, actualSize)
        // Copied so later changes to the caller's Point do not shift the offsets.
        startPoint = point.clone() as Point
        if (groupedItem != null) {
            val points = ArrayList<Point2D.Double>()
            points.add(com.talsalia.core.imaging.ColorUtil.point(groupedItem.x(), groupedItem.y()))
            anchorPoints = points
            for (gi in groupedItem.items) {
                points.add(com.talsalia.core.imaging.ColorUtil.point(gi.x(), gi.y()))
                if (clone) {
                    anchorPoints = null
                    break
                }
            }
        }
    }

    fun isMoved(): Boolean {
        return moved
    }

    /** 将拖动目标移动到指定位置 */
    fun dragTo(point: java.awt.Point) {
        // For example, a start of (100, 50) and a mouse at (130, 40) give moveItems(30, -10).
        moveItems(point.x - startPoint.x, point.y - startPoint.y)
    }

    /** 移动目标项 */
    fun moveItems(xOffset: Int, yOffset: Int) {
        // 标记为已移动
        moved = true

        // 水平/垂直缩放计算
        val scaleFactor = edit.layout.scale()
        // 换算为图像坐标中的偏移
        val x = xOffset / scaleFactor
        val clone = WatermarkEdit.isFlagSet()

        // Screen offsets become image offsets: at scale 2.0 an xOffset of 30 gives x = 15, and the
        // snap tolerance becomes 2.5 image pixels, which is 5 screen pixels.
        val y = yOffset / scaleFactor
        // 移动时吸附阈值（像素）
        val snapTolerance = 5.0 / scaleFactor

        // 图像尺寸
        val actualSize = edit.model().imageSize()
        val target = target
        // 目标水印项
        val item = target.item()
        val groupItem = item.parentGroup()

        // The position is absolute, origin plus total offset, so repeated calls with the same
        // offset land on the same spot.
        dragPoint.x = originPoint.x + x
        dragPoint.y = originPoint.y + y

        // A snap result replaces the drag point and its painters become the guides; otherwise null
        // clears guides left from the previous move.
        val snapResult = if (edit.isSnapEnabled()) {
            val result = snapHelper.find(dragPoint, snapTolerance)
            if (result != null) {
                val painters = result.painters
                com.talsalia.core.imaging.ColorUtil.setPoint(dragPoint, result.point)
                painters
            } else {
                null
            }
        } else {
            null
        }
        // 更新吸附指示
        edit.setSnapGuides(snapResult)

        // 非组合项直接移动到新位置
        if (groupItem == null) {
            item.moveTo(actualSize, dragPoint)

            if (!clone) {
                // 重绘控件
                edit.view().refresh()
                return
            }
        }

        // The group angle is read before positions are reset and is written back afterwards, only
        // when the group keeps its angle and the angle is positive.
        val groupAngle = if (groupItem!!.keepsAngle()) groupItem.groupAngle() else 0.0
        val anchors = anchorPoints!!
        groupItem.setX(anchors[0].x)
        groupItem.setY(anchors[0].y)
        var length = anchors.size
        var index = 1
        while (true) {
            if (index < length) {
                val pt = anchors[index]
                // Member index - 1 pairs with anchors[index] because slot 0 holds the group
                // itself.
                groupItem.items[index - 1].setX(pt.x)
                groupItem.items[index - 1].setY(pt.y)
                ++index
                if (clone) {
                    break
                }
                continue
            }
            // With the start layout restored, the group is shifted so that the dragged item lands
            // on dragPoint.
            groupItem.moveByItem(actualSize, item, dragPoint)
            break
        }

        if (groupItem.keepsAngle() && groupAngle > 0) {
            groupItem.setGroupAngle(groupAngle)
        }
        // 重绘控件
        edit.view().refresh()
    }

    /** 完成拖拽 */
    fun endDrag() {
        val clone = WatermarkEdit.isFlagSet()
        // 清除吸附指示
        edit.setSnapGuides(null)
        // 结束拖动状态
        edit.model().setDragging(false)
        val actualSize = edit.model().imageSize()
        val target = target
        val item = target.item()
        val groupItem = item.parentGroup()
        // For a grouped item, the group finishes the move.
        if (groupItem != null) {
            groupItem.finishMove(actualSize)

            if (!clone) {
                return
            }
        }

        item.finishMove(actualSize)
    }

}
