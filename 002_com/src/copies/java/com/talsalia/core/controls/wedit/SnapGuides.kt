/*
 * Collects snapping guide lines for one moving item and snaps a proposed position to them. The
 * constructor builds guides for the image edges and center, then for the edges and centers of
 * every other item, opening groups one level. snap places the item's bounds at the given position
 * and rotates them if the item is rotated. It then tests guides in insertion order, taking the
 * first match on each axis. It returns the matched guides with an adjusted position, or null when
 * nothing is in range. Each call overwrites the stored bounds and the scratch rectangle.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector

class SnapGuides(
    items: List<WatermarkItem>?,
    private val watermarkItem: WatermarkItem,
    private val imageSize: Dimension
) {
    /**
     * These are the bounds of the moving item. snap overwrites their x and y with each proposed
     * position.
     */
    private val bounds: Rectangle2D.Double
    /**
     * Scratch rectangle that each snap call reuses for the possibly rotated bounds.
     */
    private val imageBounds: Rectangle2D.Double
    private val rotation: AffineTransform?
    private val guides = Vector<GuideLine>()

    init {
        bounds = watermarkItem.computeBounds(imageSize)
        imageBounds = GeometryUtils.newRect()
        rotation = if (watermarkItem.isRotated()) {
            val center = watermarkItem.rotationCenter(imageSize)
            AffineTransform.getRotateInstance(watermarkItem.rotationAngle(), center.x, center.y)
        } else {
            null
        }

        // Image edges are added first, so they win over the center and item guides when several
        // lie within tolerance on the same axis.
        addGuide(
            GuideLine(
                0.0,
                0.0,
                imageSize.width.toDouble(),
                0.0,
                0.5,
                0.0,
                false,
                true
            )
        )
        addGuide(
            GuideLine(
                0.0,
                imageSize.height.toDouble(),
                imageSize.width.toDouble(),
                imageSize.height.toDouble(),
                0.5,
                1.0,
                false,
                true
            )
        )
        addGuide(
            GuideLine(
                0.0,
                0.0,
                0.0,
                imageSize.height.toDouble(),
                0.0,
                0.5,
                true,
                false
            )
        )
        addGuide(
            GuideLine(
                imageSize.width.toDouble(),
                0.0,
                imageSize.width.toDouble(),
                imageSize.height.toDouble(),
                1.0,
                0.5,
                true,
                false
            )
        )

        // Integer division applies here: for a height of 601 the center guide sits at 300.
        addGuide(
            GuideLine(
                0.0,
                (imageSize.height / 2).toDouble(),
                imageSize.width.toDouble(),
                (imageSize.height / 2).toDouble(),
                0.5,
                0.5,
                false,
                true
            )
        )
        addGuide(
            GuideLine(
                (imageSize.width / 2).toDouble(),
                0.0,
                (imageSize.width / 2).toDouble(),
                imageSize.height.toDouble(),
                0.5,
                0.5,
                true,
                false
            )
        )

        // A null list gives only the image guides. The moving item is skipped by identity. A group
        // contributes its members' guides rather than its own, again skipping the moving item.
        if (items != null) {
            for (item in items) {
                if (item !== watermarkItem) {

                    if (item is GroupedWatermarkItem) {
                        for (item1 in (item as GroupedWatermarkItem).items) {
                        if (item1 !== watermarkItem) addItemGuides(item1, imageSize)
                        }
                    } else {
                        addItemGuides(item, imageSize)
                    }
                }
            }
        }
    }

    /**
     * Adds six full-length guides for an item: its center row and column, then its top, bottom,
     * left and right edges. Each guide is paired with the anchor fraction of the moving bounds
     * that should meet it.
     */
    private fun addItemGuides(item: WatermarkItem, size: Dimension) {
        val width = size.width
        val height = size.height

        val aabb = item.boundingBox(size)
        val top = aabb.y
        val center = aabb.centerY
        val bottom = aabb.maxY
        val left = aabb.x
        val midVert = aabb.centerX
        val right = aabb.maxX

        addGuide(
            GuideLine(
                0.0,
                center,
                width.toDouble(),
                center,
                0.5,
                0.5,
                false,
                true
            )
        )
        addGuide(
            GuideLine(
                midVert,
                0.0,
                midVert,
                height.toDouble(),
                0.5,
                0.5,
                true,
                false
            )
        )

        addGuide(GuideLine(0.0, top, width.toDouble(), top, 0.5, 0.0, false, true))
        addGuide(
            GuideLine(
                0.0,
                bottom,
                width.toDouble(),
                bottom,
                0.5,
                1.0,
                false,
                true
            )
        )
        addGuide(GuideLine(left, 0.0, left, height.toDouble(), 0.0, 0.5, true, false))
        addGuide(GuideLine(right, 0.0, right, height.toDouble(), 1.0, 0.5, true, false))
    }

    /**
     * movementAmount is taken as the new top-left of the unrotated bounds. tolerance is the
     * largest distance, in image units, at which a guide still catches.
     */
    fun snap(movementAmount: Point2D, tolerance: Double): SnapResult? {
        bounds.x = movementAmount.x
        bounds.y = movementAmount.y

        GeometryUtils.setRect(imageBounds, bounds)

        // A rotated item is snapped by the box around its rotated bounds, turned about the center
        // computed for the new position.
        if (watermarkItem.isRotated()) {
            val center = watermarkItem.rotationCenter(imageSize, bounds)
            val instance =
                AffineTransform.getRotateInstance(watermarkItem.rotationAngle(), center.x, center.y)
            GeometryUtils.transformBounds(imageBounds, instance)
        }


        val matchingGuides = Vector<GuideLine>()

        val snapVector = GeometryUtils.location(imageBounds)

        var verticalSnapped = false
        var horizontalSnapped = false
        for (guide in guides) {

            // once both axes are snapped no further guide can contribute
            if (horizontalSnapped && verticalSnapped) break

            // An axis that is already set ignores guides for that axis alone. A guide flagged for
            // both axes still gets through.
            if ((verticalSnapped && guide.isVertical() && !guide.isHorizontal())
                || (horizontalSnapped && guide.isHorizontal() && !guide.isVertical())
            ) continue
            // The anchor picks the tested point on the bounds. With width 100 and anchor x 1.0,
            // the point is 100 right of the left edge.
            val trackedX = imageBounds.width * guide.anchor().x
            val trackedY = imageBounds.height * guide.anchor().y
            val localSnapVectorX = snapVector.x + trackedX
            val localSnapVectorY = snapVector.y + trackedY
            // ptLineDist measures to the infinite line through the guide, so the guide's length
            // does not limit the match.
            val dist = guide.line().ptLineDist(localSnapVectorX, localSnapVectorY)

            if (dist <= tolerance) {
                val closest = GeometryUtil.projectOntoLine(
                    guide.line(),
                    localSnapVectorX, localSnapVectorY
                )
                // Worked example: image width 800, right-edge guide at x 800, bounds at x 697 with
                // width 100. The tested point is 797, which is 3 away. With tolerance 5 the
                // projection gives 800, and subtracting 100 gives x 700.
                closest.x -= trackedX
                closest.y -= trackedY

                if (!verticalSnapped && guide.isVertical()) {
                    snapVector.x = closest.x
                    verticalSnapped = true
                }

                if (!horizontalSnapped && guide.isHorizontal()) {
                    snapVector.y = closest.y
                    horizontalSnapped = true
                }

                // A guide is recorded whenever it is within range, so the result lists every guide
                // that caused the snap.
                matchingGuides.add(guide)
            }
        }

        // With no match the result is null. Otherwise the shift between the unrotated and rotated
        // top-left is added back, so the returned point is in the same terms as movementAmount.
        // For an unrotated item that shift is zero.
        var result: SnapResult? = null
        if (matchingGuides.size > 0) {
            // add back reset to get movement amount
            snapVector.x += bounds.x - imageBounds.x
            snapVector.y += bounds.y - imageBounds.y
            result = SnapResult(matchingGuides, snapVector)
        }

        return result
    }

    /**
     * Skips a guide already present by contains, which compares with equals. The first copy keeps
     * its place in the order.
     */
    private fun addGuide(guide: GuideLine) {
        if (!guides.contains(guide)) guides.add(guide)
    }
}
