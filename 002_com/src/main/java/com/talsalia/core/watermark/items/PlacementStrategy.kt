/*
 * Positions and scales a watermark item on a canvas. Subclasses supply computeOrigin and
 * resolvePoint, which are inverse mappings between the item's offsets and its top-left origin,
 * built from the align and centre helpers below. computeTransform handles auto-scaling. It
 * measures the item's bounds, picks a scale from the margin ratios and reduces it if the canvas
 * would overflow. It then places the scaled bounds by anchor through originFor and returns a
 * transform that maps the bounds' corner onto that origin.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.watermark.Anchor.*
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.abs
import kotlin.math.sqrt

abstract class PlacementStrategy(val item: WatermarkItem) {
    abstract fun computeOrigin(size: Dimension, boundary: DoubleSize): Point2D.Double
    abstract fun resolvePoint(size: Dimension, boundary: DoubleSize, origin: Point2D.Double): Point2D.Double

    fun computeTransform(canvasSize: Dimension): AffineTransform {
        // An item with a load error throws before any geometry is computed. Items that are not
        // auto-scaled get the identity transform.
        if (item.loadError() != null) {
            throw RuntimeException(
                error_message
            )
        }
        val transform = AffineTransform()
        if (!item.isAutoScaled()) {
            return transform
        }
        var boundsSize = item.boundsFor(canvasSize)
        // The negated border insets are passed to GeometryUtils.inset and the return value is not
        // kept, so the border counts only if that call changes boundsSize in place.
        if (item.borderWidth() > 0) {
            val insets = item.borderInsets()
            GeometryUtils.inset(boundsSize, -insets.width, -insets.height)
        }
        var requiredScale: Double
        // If the left and right ratios are both under 0.01 and the top or bottom ratio is over it,
        // the bounds fill the canvas width: a canvas 1000 wide and bounds 250 wide give a scale of
        // 4. The mirrored case fills the height. Otherwise, including when all four ratios are
        // under 0.01, the content's area is matched to the area inside the margins. For example, a
        // canvas of 1000 by 800, all ratios 0.1 and content of 400 by 200 give sqrt(0.64 × 800000
        // / 80000) ≈ 2.53.
        requiredScale =
            if (WatermarkItem.leftMarginRatio(item) < 0.01 && WatermarkItem.rightMarginRatio(item) < 0.01
                && (WatermarkItem.topMarginRatio(item) > 0.01 || WatermarkItem.bottomMarginRatio(
                    item
                ) > 0.01)
            ) {
                canvasSize.width.toDouble() / boundsSize.width
            } else if (WatermarkItem.topMarginRatio(item) < 0.01 && WatermarkItem.bottomMarginRatio(
                    item
                ) < 0.01 && (WatermarkItem.leftMarginRatio(item) > 0.01 || WatermarkItem.rightMarginRatio(
                    item
                ) > 0.01)
            ) {
                canvasSize.height.toDouble() / boundsSize.height
            } else {
                sqrt(((1 - WatermarkItem.leftMarginRatio(item) - WatermarkItem.rightMarginRatio(item))
                    * (1 - WatermarkItem.topMarginRatio(item) - WatermarkItem.bottomMarginRatio(item))) * canvasSize.width * canvasSize.height
                        / WatermarkItem.contentWidth(item) / WatermarkItem.contentHeight(item))
            }
        var origin: Point2D.Double = originFor(canvasSize, boundsSize, requiredScale)
        val requiredWidth: Double = boundsSize.width * requiredScale
        val requiredHeight: Double = boundsSize.height * requiredScale
        // On overflow, the bounds are refitted to the width or the height left inside the margins.
        // Here horizontalScale and verticalScale are lengths in pixels, not factors. For example,
        // with canvas 1000 by 800, zero margins and bounds 500 by 100, a width fit gives height
        // 200, while a height fit would need width 4000. The width fit therefore wins, and the
        // scale becomes 2.
        if (requiredWidth > canvasSize.width || requiredHeight > canvasSize.height) {
            val horizontalScale: Double =
                (1 - WatermarkItem.leftMarginRatio(item) - WatermarkItem.rightMarginRatio(item)) * canvasSize.width
            val candidateHeight: Double = boundsSize.height * horizontalScale / boundsSize.width
            val verticalScale: Double =
                (1 - WatermarkItem.topMarginRatio(item) - WatermarkItem.bottomMarginRatio(item)) * canvasSize.height
            val candidateWidth: Double = boundsSize.width * verticalScale / boundsSize.height

            requiredScale = if (horizontalScale <= canvasSize.width
                && candidateHeight <= canvasSize.height
                && (candidateWidth > canvasSize.width || horizontalScale > candidateWidth)
            ) {
                horizontalScale / boundsSize.width
            } else {
                candidateWidth / boundsSize.width
            }
            origin = originFor(canvasSize, boundsSize, requiredScale)
        }
        // A scale within 0.001 of 1 returns the identity transform, and the origin is not applied
        // either.
        if (abs(requiredScale - 1.0) < 0.001) {
            return transform
        }
        // A point p maps to origin + scale × (p − bounds corner), so the bounds' top-left lands on
        // the origin. For example, bounds x 10, scale 2 and origin x 50 map x 10 to 50 and x 20 to
        // 70.
        transform.translate(origin.x, origin.y)
        transform.scale(requiredScale, requiredScale)
        transform.translate(-boundsSize.x, -boundsSize.y)
        return transform
    }

    /**
     * Edge anchors offset the scaled bounds by the matching margin times the scale. Centre anchors
     * place the content's midpoint at the margin ratio plus half the content's share of content
     * plus margins, as a fraction of the canvas size. The when has no else, so these nine
     * constants must cover every Anchor value.
     */
    private fun originFor(canvasSize: Dimension, boundsSize: Rectangle2D.Double, scale: Double): Point2D.Double {
        val origin: Point2D.Double = Point2D.Double()
        val scaledWidth: Double = boundsSize.width * scale
        val scaledHeight: Double = boundsSize.height * scale
        origin.x = when (item.anchor()) {
            NORTHWEST, WEST, SOUTHWEST -> WatermarkItem.leftMargin(item) * scale
            NORTH, CENTER, SOUTH -> (WatermarkItem.leftMarginRatio(item)
                    + WatermarkItem.contentWidth(
                item
            ) / 2 / (WatermarkItem.contentWidth(
                item
            ) + WatermarkItem.leftMargin(item) + WatermarkItem.rightMargin(item))) * canvasSize.width - scaledWidth / 2
            NORTHEAST, EAST, SOUTHEAST -> canvasSize.width - scaledWidth - WatermarkItem.rightMargin(
                item
            ) * scale
        }
        origin.y = when (item.anchor()) {
            NORTHWEST, NORTH, NORTHEAST -> WatermarkItem.topMargin(item) * scale
            WEST, CENTER, EAST -> (WatermarkItem.topMarginRatio(item)
                    + WatermarkItem.contentHeight(
                item
            ) / 2 / (WatermarkItem.contentHeight(
                item
            ) + WatermarkItem.topMargin(item) + WatermarkItem.bottomMargin(item))) * canvasSize.height - scaledHeight / 2
            SOUTHWEST, SOUTH, SOUTHEAST -> canvasSize.height - scaledHeight - WatermarkItem.bottomMargin(
                item
            ) * scale
        }
        return origin
    }

    /**
     * centerX and fromCenterX undo each other. For example, canvas width 1000, bounds width 200
     * and x 30 give 430, and 430 maps back to 30. The Y pair does the same on heights.
     */
    fun centerX(canvasSize: Dimension, boundsSize: DoubleSize, x: Double): Double {
        return (canvasSize.width - boundsSize.width) / 2 + x
    }

    fun fromCenterX(canvasSize: Dimension, boundsSize: DoubleSize, originX: Double): Double {
        return originX - (canvasSize.width - boundsSize.width) / 2
    }

    fun centerY(canvasSize: Dimension, boundsSize: DoubleSize, y: Double): Double {
        return (canvasSize.height - boundsSize.height) / 2 + y
    }

    fun fromCenterY(canvasSize: Dimension, boundsSize: DoubleSize, originY: Double): Double {
        return originY - (canvasSize.height - boundsSize.height) / 2
    }

    /**
     * Each right or bottom pair shares one formula that is its own inverse: 1000 − 200 − 30 = 770
     * and 1000 − 200 − 770 = 30.
     */
    fun alignRight(canvasSize: Dimension, boundsSize: DoubleSize, rightOffset: Double): Double {
        return canvasSize.width - boundsSize.width - rightOffset
    }

    fun alignRightBound(canvasSize: Dimension, boundsSize: DoubleSize, originX: Double): Double {
        return canvasSize.width - boundsSize.width - originX
    }

    fun alignBottom(canvasSize: Dimension, boundsSize: DoubleSize, bottomOffset: Double): Double {
        return canvasSize.height - boundsSize.height - bottomOffset
    }

    fun alignBottomBound(canvasSize: Dimension, boundsSize: DoubleSize, originY: Double): Double {
        return canvasSize.height - boundsSize.height - originY
    }

    companion object {
        private val error_message: String =
            unscramble("").intern()

        // Undoes the XOR scrambling of embedded string constants.
        private fun unscramble(input: String): String = buildString(input.length) {
            input.forEachIndexed { index, char ->
                val mask = when (index % 7) {
                    0 -> 'O'.code
                    1 -> 'r'.code
                    2 -> 'Q'.code
                    3 -> 'o'.code
                    4 -> '<'.code
                    5 -> 'm'.code
                    else -> '\n'.code
                }
                append((char.code xor (29 xor mask)).toChar())
            }
        }
    }
}
