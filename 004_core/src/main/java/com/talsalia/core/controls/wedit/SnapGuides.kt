package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.centerOf
import com.talsalia.core.imaging.copyRectangle
import com.talsalia.core.imaging.newRectangle
import com.talsalia.core.imaging.originOf
import com.talsalia.core.imaging.transformBounds
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

/**
 * A collection of snap guides to snap the user actions to.
 *
 * Computing of which line in the image can be used to snap the original item to.
 *
 * Snap positions information is recorded with [GuideSegment].
 */
class SnapGuides(
    items: List<WatermarkItem>?,
    private val item: WatermarkItem,
    private val imageSize: Dimension,
) {
    private val itemBounds: Rectangle2D.Double = item.boundsIn(imageSize)
    private val imageBounds = newRectangle()
    private val rotation: AffineTransform? = if (item.isRotated)
        item.getRotationCenter(imageSize).let { AffineTransform.getRotateInstance(item.rotation, it.x, it.y) }
    else null

    private val guides = Vector<GuideSegment>()

    init {
        // Guides are checked in the order they are added, so the image's own edges and centers
        // take precedence over the guides of the other items.
        val w = imageSize.width
        val h = imageSize.height
        // 4 edges
        addGuide(GuideSegment(0.0, 0.0, w.toDouble(), 0.0, 0.5, 0.0, horizontal = true, vertical = false))
        addGuide(
            GuideSegment(
                0.0,
                h.toDouble(),
                w.toDouble(),
                h.toDouble(),
                0.5,
                1.0,
                horizontal = true,
                vertical = false
            )
        )
        addGuide(GuideSegment(0.0, 0.0, 0.0, h.toDouble(), 0.0, 0.5, horizontal = false, vertical = true))
        addGuide(
            GuideSegment(
                w.toDouble(),
                0.0,
                w.toDouble(),
                h.toDouble(),
                1.0,
                0.5,
                horizontal = false,
                vertical = true
            )
        )
        // image center, horizontal edge center
        addGuide(
            GuideSegment(
                0.0,
                (h / 2).toDouble(),
                w.toDouble(),
                (h / 2).toDouble(),
                0.5,
                0.5,
                horizontal = true,
                vertical = false
            )
        )
        // image center, vertical edge center
        addGuide(
            GuideSegment(
                (w / 2).toDouble(),
                0.0,
                (w / 2).toDouble(),
                h.toDouble(),
                0.5,
                0.5,
                horizontal = false,
                vertical = true
            )
        )
        // guides for other items
        items?.forEach { it ->
            if (it !== item) {
                if (it is GroupedWatermarkItem) {
                    // A group only contributes the guides of its sub items.
                    it.getItems().forEach { subItem ->
                        if (subItem !== item) {
                            addItemGuides(subItem, imageSize)
                        }
                    }
                } else {
                    addItemGuides(it, imageSize)
                }
            }
        }
    }

    private fun addItemGuides(
        item: WatermarkItem,
        imageSize: Dimension,
    ) {
        val w = imageSize.width.toDouble()
        val h = imageSize.height.toDouble()
        val bounds = item.visualBoundsIn(imageSize)

        val top = +bounds.y
        val centerY = +bounds.centerY
        val bottom = +bounds.maxY
        val left = +bounds.x
        val centerX = +bounds.centerX
        val right = +bounds.maxX

        // center
        addGuide(GuideSegment(0.0, centerY, w, centerY, 0.5, 0.5, horizontal = true, vertical = false))
        addGuide(GuideSegment(centerX, 0.0, centerX, h, 0.5, 0.5, horizontal = false, vertical = true))
        // horizontal edge
        addGuide(GuideSegment(0.0, top, w, top, 0.5, 0.0, horizontal = true, vertical = false))
        addGuide(GuideSegment(0.0, bottom, w, bottom, 0.5, 1.0, horizontal = true, vertical = false))
        // vertical edge
        addGuide(GuideSegment(left, 0.0, left, h, 0.0, 0.5, horizontal = false, vertical = true))
        addGuide(GuideSegment(right, 0.0, right, h, 1.0, 0.5, horizontal = false, vertical = true))
    }

    /**
     * Find all guides which are close enough to the given location.
     * Multiple guides might be found of different orientations for the given location.
     *
     * @param point the location of the watermark item which should be considered to be the top-left corner.
     * @param tolerance maximum distance to a guide line to consider for horizontal/vertical snapping.
     *
     * @return the found guides with the snapped location, or null if no guides found.
     */
    fun snapTo(point: Point2D, tolerance: Double): ZoneLayout? {
		// update the bounds to be compared with the guides
        itemBounds.x = point.x
        itemBounds.y = point.y

        imageBounds.copyRectangle(itemBounds)
        if (item.isRotated) {
            val anchor = itemBounds.centerOf()
            val rotation = AffineTransform.getRotateInstance(item.rotation, anchor.x, anchor.y)
            imageBounds.transformBounds(rotation)
        }

        val foundGuides = Vector<GuideSegment>()
        val pt = imageBounds.originOf()
        var horizontalDone = false
        var verticalDone = false
        for (guide in guides) {
            // Might find matched multiple guides for the given location to make it easier to control
            // the position and size. Though still limit to one horizontal and one vertical snap line.
            if (horizontalDone && verticalDone) {
                break
            }
            if ((verticalDone && guide.vertical && !guide.horizontal) || (horizontalDone && guide.horizontal && !guide.vertical)) {
                continue
            }
            val offsetX = imageBounds.width * guide.anchor.x
            val offsetY = imageBounds.height * guide.anchor.y
            val anchorX = pt.x + offsetX
            val anchorY = pt.y + offsetY
            if (guide.line.ptLineDist(anchorX, anchorY) <= tolerance) {
                val nearestPoint: Point2D.Double = LineProjection.projectPoint(guide.line, anchorX, anchorY)
                nearestPoint.x -= offsetX
                nearestPoint.y -= offsetY
                // Limit to one vertical and one horizontal snap line.
                if (!verticalDone && guide.vertical) {
                    pt.x = nearestPoint.x
                    verticalDone = true
                }
                if (!horizontalDone && guide.horizontal) {
                    pt.y = nearestPoint.y
                    horizontalDone = true
                }
                foundGuides.add(guide)
            }
        }
        return if (foundGuides.size > 0) {
            // Patch up the correct x/y position for transformed locations.
            pt.x += itemBounds.x - imageBounds.x
            pt.y += itemBounds.y - imageBounds.y
            ZoneLayout(foundGuides, pt)
        } else {
            null
        }
    }

    private fun addGuide(guide: GuideSegment) {
        if (!guides.contains(guide)) {
            guides.add(guide)
        }
    }
}
