package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils2
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

/**
 * Collects guide lines from the image border and centre and from the padded bounds of every other
 * item. snap() then pulls the dragged item onto the nearest guides.
 */
class SnapGuides(items: List<WatermarkItem>?, private val item: WatermarkItem, private val size: java.awt.Dimension) {

    /**
     * snap() overwrites x and y of this rectangle on every call, so only its width and height keep
     * their construction-time values.
     */
    private val bounds: Rectangle2D.Double = item.layoutBounds(size)
    private val itemBounds: Rectangle2D.Double = GeometryUtils2.createRect()
    private val rotation: AffineTransform? = if (item.isRotated()) {
        val c = item.rotationCenter(size)
        AffineTransform.getRotateInstance(item.rotationAngle(), c.x, c.y)
    } else null

    private val guides = Vector<Guide>()

    init {
        val width = size.width
        val height = size.height
        // Image border line top
        addGuide(Guide(0.0, 0.0, width.toDouble(), 0.0, 0.5, 0.0, false, true))
        // Image border line bottom
        addGuide(Guide(0.0, height.toDouble(), width.toDouble(), height.toDouble(), 0.5, 1.0, false, true))
        // Image border line left
        addGuide(Guide(0.0, 0.0, 0.0, height.toDouble(), 0.0, 0.5, true, false))
        // Image border line right
        addGuide(Guide(width.toDouble(), 0.0, width.toDouble(), height.toDouble(), 1.0, 0.5, true, false))
        // Center lines of the image
        addGuide(Guide(0.0, (height / 2).toDouble(), width.toDouble(), (height / 2).toDouble(), 0.5, 0.5, false, true))
        // Integer division: a height of 101 puts the centre line at 50.0, not 50.5.
        addGuide(Guide((width / 2).toDouble(), 0.0, (width / 2).toDouble(), height.toDouble(), 0.5, 0.5, true, false))

        if (items != null) {
            for (item: WatermarkItem in items) {
                // The dragged item adds no guides, so it can never snap to its own edges.
                if (item === this.item) {
                    continue
                }

                if (item is GroupedWatermarkItem) {
                    // A group contributes the guides of its children only
                    for (subItem: WatermarkItem in item.children) {
                        if (subItem === this.item) {
                            continue
                        }
                        addItemGuides(subItem, size)
                    }
                    continue
                }
                addItemGuides(item, size)
            }
        }
    }

    /**
     * The ratio of each guide picks the point of the item that is tested against it. For example,
     * (0.5, 0.0) is the middle of the top edge.
     */
    private fun addItemGuides(item: WatermarkItem, dimension: java.awt.Dimension) {
        val width = dimension.width.toDouble()
        val height = dimension.height.toDouble()
        val b = item.paddedBounds(dimension)
        val top = b.y
        val middle = b.centerY
        val bottom = b.maxY
        val left = b.x
        val center = b.centerX
        val right = b.maxX
        // Horizontal grid: middle of the item
        addGuide(Guide(0.0, middle, width, middle, 0.5, 0.5, false, true))
        // Vertical grid: center of the item
        addGuide(Guide(center, 0.0, center, height, 0.5, 0.5, true, false))
        // Horizontal grid: top of the item
        addGuide(Guide(0.0, top, width, top, 0.5, 0.0, false, true))
        // Horizontal grid: bottom of the item
        addGuide(Guide(0.0, bottom, width, bottom, 0.5, 1.0, false, true))
        // Vertical grid: left of the item
        addGuide(Guide(left, 0.0, left, height, 0.0, 0.5, true, false))
        // Vertical grid: right of the item
        addGuide(Guide(right, 0.0, right, height, 1.0, 0.5, true, false))
    }

    /**
     * The point is the proposed top-left of the item. Returns null when no guide lies within the
     * threshold.
     */
    fun snap(point: Point2D, threshold: Double): SnapResult? {
        bounds.x = point.x
        bounds.y = point.y
        GeometryUtils2.assignRect(itemBounds, bounds)
        // For a rotated item, itemBounds becomes the box around the rotated shape, so guides match
        // what is drawn.
        if (item.isRotated()) {
            val c = item.rotationCenter(size, bounds)
            val centerTransform = AffineTransform.getRotateInstance(item.rotationAngle(), c.x, c.y)
            GeometryUtils2.transformBounds(itemBounds, centerTransform)
        }

        val snapGuides = Vector<Guide>()
        val topLeft = GeometryUtils2.getTopLeft(itemBounds)
        var snapX = false
        var snapY = false
        for (guide: Guide in guides) {
            // Both axes are fixed, so no later guide can change the result.
            if (snapX && snapY) break
            // Skip guides that only affect an axis that is already snapped.
            if ((snapX && guide.snapsX() && !guide.snapsY())
                || (snapY && guide.snapsY() && !guide.snapsX())
            ) continue

            // Example: a width of 200 with ratio.x 0.5 gives rx 100, so the tested point is the
            // horizontal centre.
            val rx = itemBounds.width * guide.ratio().x
            val ry = itemBounds.height * guide.ratio().y

            val ptx = topLeft.x + rx
            val pty = topLeft.y + ry

            // Skip this guide line if the given point is too far away
            if (!(guide.line().ptLineDist(ptx, pty) <= threshold)) continue

            // Otherwise modify the item's position to be "snapped" to the nearest point on the line
            val snapTo = GeometryUtil.nearestPoint(guide.line(), ptx, pty)
            // Undo the ratio offset to turn the snapped anchor back into a top-left corner.
            snapTo.x -= rx
            snapTo.y -= ry

            if (!snapX && guide.snapsX()) {
                topLeft.x = snapTo.x
                snapX = true
            }
            if (!snapY && guide.snapsY()) {
                topLeft.y = snapTo.y
                snapY = true
            }

            snapGuides.add(guide)
        }

        if (snapGuides.size > 0) {
            // Shift from the origin of the rotated box back to the unrotated origin. If rotation
            // widens the box by 10 to the left, this adds 10.
            topLeft.x = topLeft.x + (bounds.x - itemBounds.x)
            topLeft.y = topLeft.y + (bounds.y - itemBounds.y)
            return SnapResult(snapGuides, topLeft)
        }
        return null
    }

    /**
     * Duplicate detection relies on Guide.equals, so coinciding edges of several items give one
     * guide.
     */
    private fun addGuide(guide: Guide) {
        // Don't add guides that already exist in the list.
        if (!guides.contains(guide)) guides.add(guide)
    }
}
