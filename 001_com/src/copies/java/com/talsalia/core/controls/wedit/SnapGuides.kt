/*
 * Collects horizontal and vertical guide lines for a watermark item being moved across an image,
 * and snaps a proposed position to them. The constructor takes guides from the image border, the
 * image center, and the frame edges and centers of the other items, with group members added one
 * by one. snap places the item's bounds at the point and rotates them when the item is rotated. It
 * then aligns an anchor fraction of that frame to the first close guide on each axis. It returns
 * the matched guides and the corrected top-left, or null when no guide is close.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryEquality
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

class SnapGuides(
    items: List<WatermarkItem>?,
    private val item: WatermarkItem,
    private val imageSize: Dimension
) {
    /**
     * Working rectangle that keeps the item's size from construction; snap moves only its origin
     * to each queried point.
     */
    private val bounds: Rectangle2D.Double = item.getItemBounds(imageSize)
    /**
     * Holds the copy of bounds, rotated for a rotated item, whose top-left is aligned against the
     * guides during snap.
     */
    private val transBounds: Rectangle2D.Double = GeometryEquality.emptyRect()
    private val rotation: AffineTransform?
    private val guides = Vector<GuideLine>()

    init {
        rotation = if (item.isRotated()) {
            val center = item.pivot(imageSize)
            AffineTransform.getRotateInstance(item.getRotationAngle(), center.getX(), center.getY())
        } else {
            null
        }

        val width = imageSize.width
        val height = imageSize.height
        // border image
        addGuide(GuideLine(0.0, 0.0, width.toDouble(), 0.0, 0.5, 0.0, false, true))
        addGuide(GuideLine(0.0, height.toDouble(), width.toDouble(), height.toDouble(), 0.5, 1.0, false, true))
        addGuide(GuideLine(0.0, 0.0, 0.0, height.toDouble(), 0.0, 0.5, true, false))
        addGuide(GuideLine(width.toDouble(), 0.0, width.toDouble(), height.toDouble(), 1.0, 0.5, true, false))
        // center of the image
        addGuide(GuideLine(0.0, (height / 2).toDouble(), width.toDouble(), (height / 2).toDouble(), 0.5, 0.5, false, true))
        addGuide(GuideLine((width / 2).toDouble(), 0.0, (width / 2).toDouble(), height.toDouble(), 0.5, 0.5, true, false))

        // guides for other items
        if (items != null) {
            for (item in items) {
                // Skip the moving item so it never snaps to its own edges.
                if (item === this.item) {
                    continue
                }
                // A group adds no guides of its own; each of its members except the moving item
                // adds its frame guides.
                if (item is GroupedWatermarkItem) {
                    for (subItem in item.items) {
                        if (subItem === this.item) {
                            continue
                        }
                        addItemGuides(subItem, imageSize)
                    }
                } else {
                    addItemGuides(item, imageSize)
                }
            }
        }
    }

    private fun addItemGuides(item: WatermarkItem, dimension: Dimension) {
        val width = dimension.width.toDouble()
        val height = dimension.height.toDouble()
        // add guides for found other items - a guide for each item's
        // edge's and center
        val rect = item.getFrameBounds(dimension)
        val frameTop = rect.getY()
        val frameCenterY = rect.getCenterY()
        val frameBottom = rect.getMaxY()
        val frameLeft = rect.getX()
        val frameCenterX = rect.getCenterX()
        val frameRight = rect.getMaxX()
        // Each guide's anchor matches the edge it comes from, so tops line up with tops and
        // centers with centers.
        addGuide(GuideLine(0.0, frameCenterY, width, frameCenterY, 0.5, 0.5, false, true))
        addGuide(GuideLine(frameCenterX, 0.0, frameCenterX, height, 0.5, 0.5, true, false))
        addGuide(GuideLine(0.0, frameTop, width, frameTop, 0.5, 0.0, false, true))
        addGuide(GuideLine(0.0, frameBottom, width, frameBottom, 0.5, 1.0, false, true))
        addGuide(GuideLine(frameLeft, 0.0, frameLeft, height, 0.0, 0.5, true, false))
        addGuide(GuideLine(frameRight, 0.0, frameRight, height, 1.0, 0.5, true, false))
    }

    fun snap(point: Point2D, tolerance: Double): HandleLayout? {
        bounds.setRect(point.getX(), point.getY(), bounds.getWidth(), bounds.getHeight())

        // set frame bounds
        GeometryEquality.copyBounds(transBounds, bounds)
        // set rotated frame bounds
        if (item.isRotated()) {
            val center = item.pivot(imageSize, bounds)
            GeometryEquality.transformBounds(
                transBounds,
                AffineTransform.getRotateInstance(item.getRotationAngle(), center.getX(), center.getY())
            )
        }

        // find all close rows and columns
        val guideLines = Vector<GuideLine?>()
        // Starts at the frame's top-left; each axis is replaced at most once, by the first guide
        // within tolerance.
        val snap: Point2D = Point2D.Double(transBounds.getX(), transBounds.getY())
        var foundX = false
        var foundY = false
        for (line in guides) {
            if (foundX && foundY) {
                break
            }
            // Once an axis is fixed, lines that move only that axis are skipped, while lines for
            // the other axis are still tested.
            if ((foundX && line.snapsX && !line.snapsY)
                || (foundY && line.snapsY && !line.snapsX)
            ) {
                continue
            }
            // distance of the anchor point to the guide line
            val xOffs = transBounds.getWidth() * line.anchor.getX().toDouble()
            val yOffs = transBounds.getHeight() * line.anchor.getY().toDouble()
            val ptX = snap.getX() + xOffs
            val ptY = snap.getY() + yOffs
            val ptDist: Double = line.line.ptLineDist(ptX, ptY)
            if (ptDist <= tolerance) {
                val ptSnap: Point2D = LineProjection.projectPoint(line.line, ptX, ptY)
                // Removing the offsets turns the projected anchor back into a top-left, e.g. a
                // projected x of 64 gives 14.
                ptSnap.setLocation(ptSnap.getX() - xOffs, ptSnap.getY() - yOffs)
                // use first snap point found for respective dimension
                if (!foundX && line.snapsX) {
                    snap.setLocation(ptSnap.getX(), snap.getY())
                    foundX = true
                }
                if (!foundY && line.snapsY) {
                    snap.setLocation(snap.getX(), ptSnap.getY())
                    foundY = true
                }
                // Every line within tolerance that passed the skip test is reported.
                guideLines.add(line)
            }
        }
        if (guideLines.size > 0) {
            // shift by the offset between the frame and its rotated bounds
            snap.setLocation(
                snap.getX() + (bounds.getX() - transBounds.getX()),
                snap.getY() + (bounds.getY() - transBounds.getY())
            )
            return HandleLayout(guideLines, snap)
        }
        // Null means no guide lay within tolerance of its anchor point.
        return null
    }

    private fun addGuide(guide: GuideLine) {
        // Duplicates, as judged by GuideLine equality, are not added a second time.
        if (!guides.contains(guide)) {
            guides.add(guide)
        }
    }
}
