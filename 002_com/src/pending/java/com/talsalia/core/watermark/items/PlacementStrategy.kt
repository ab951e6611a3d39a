package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleDimension
import com.talsalia.core.imaging.RectGeometry
import com.talsalia.core.watermark.Anchor.*
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.abs
import kotlin.math.sqrt

abstract class PlacementStrategy(val item: WatermarkItem) {
    abstract fun computeOrigin(size: Dimension, boundary: DoubleDimension): Point2D.Double
    abstract fun resolvePoint(size: Dimension, boundary: DoubleDimension, origin: Point2D.Double): Point2D.Double

    fun computeTransform(canvasSize: Dimension): AffineTransform {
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
        if (item.borderWidth() > 0) {
            boundsSize = RectGeometry.inset(boundsSize, item.borderInsets())
        }
        var requiredScale: Double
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
        if (abs(requiredScale - 1.0) < 0.001) {
            return transform
        }
        transform.translate(origin.x, origin.y)
        transform.scale(requiredScale, requiredScale)
        transform.translate(-boundsSize.x, -boundsSize.y)
        return transform
    }

    private fun originFor(canvasSize: Dimension, boundsSize: Rectangle2D.Double, scale: Double): Point2D.Double {
        val origin: Point2D.Double = Point2D.Double()
        val scaledWidth: Double = boundsSize.width * scale
        val scaledHeight: Double = boundsSize.height * scale
        origin.x = when (item.anchor()) {
            LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM -> WatermarkItem.leftMargin(item) * scale
            CENTER_TOP, CENTER_CENTER, CENTER_BOTTOM -> (WatermarkItem.leftMarginRatio(item)
                    + WatermarkItem.contentWidth(
                item
            ) / 2 / (WatermarkItem.contentWidth(
                item
            ) + WatermarkItem.leftMargin(item) + WatermarkItem.rightMargin(item))) * canvasSize.width - scaledWidth / 2
            RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM -> canvasSize.width - scaledWidth - WatermarkItem.rightMargin(
                item
            ) * scale
        }
        origin.y = when (item.anchor()) {
            LEFT_TOP, CENTER_TOP, RIGHT_TOP -> WatermarkItem.topMargin(item) * scale
            LEFT_CENTER, CENTER_CENTER, RIGHT_CENTER -> (WatermarkItem.topMarginRatio(item)
                    + WatermarkItem.contentHeight(
                item
            ) / 2 / (WatermarkItem.contentHeight(
                item
            ) + WatermarkItem.topMargin(item) + WatermarkItem.bottomMargin(item))) * canvasSize.height - scaledHeight / 2
            LEFT_BOTTOM, CENTER_BOTTOM, RIGHT_BOTTOM -> canvasSize.height - scaledHeight - WatermarkItem.bottomMargin(
                item
            ) * scale
        }
        return origin
    }

    fun centerX(canvasSize: Dimension, boundsSize: DoubleDimension, x: Double): Double {
        return (canvasSize.width - boundsSize.width) / 2 + x
    }

    fun fromCenterX(canvasSize: Dimension, boundsSize: DoubleDimension, originX: Double): Double {
        return originX - (canvasSize.width - boundsSize.width) / 2
    }

    fun centerY(canvasSize: Dimension, boundsSize: DoubleDimension, y: Double): Double {
        return (canvasSize.height - boundsSize.height) / 2 + y
    }

    fun fromCenterY(canvasSize: Dimension, boundsSize: DoubleDimension, originY: Double): Double {
        return originY - (canvasSize.height - boundsSize.height) / 2
    }

    fun alignRight(canvasSize: Dimension, boundsSize: DoubleDimension, rightOffset: Double): Double {
        return canvasSize.width - boundsSize.width - rightOffset
    }

    fun alignRightBound(canvasSize: Dimension, boundsSize: DoubleDimension, originX: Double): Double {
        return canvasSize.width - boundsSize.width - originX
    }

    fun alignBottom(canvasSize: Dimension, boundsSize: DoubleDimension, bottomOffset: Double): Double {
        return canvasSize.height - boundsSize.height - bottomOffset
    }

    fun alignBottomBound(canvasSize: Dimension, boundsSize: DoubleDimension, originY: Double): Double {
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
