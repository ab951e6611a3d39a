/*
 * Base for watermark placements, where subclasses convert an item's offsets to a drawing position
 * and back through the shared align helpers. createTransform picks a scale from the item's edge
 * fractions and shrinks it when the scaled content overflows the image. It then asks computeOrigin
 * where the anchor puts that content and returns translate-scale-translate. A hidden item, or a
 * scale within 0.001 of 1, gets the identity transform.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.GeometryUtils
import com.talsalia.core.imaging.ImageSize
import com.talsalia.core.watermark.Anchor
import java.awt.Dimension
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.abs
import kotlin.math.sqrt

abstract class WatermarkPlacement(protected val item: WatermarkItem) {
    abstract fun computePosition(imageSize: Dimension, contentSize: ImageSize): Point2D.Double
    /**
     * Undoes computePosition: in each subclass shown, passing it computePosition's result with the
     * same sizes gives back the item's offsets.
     */
    abstract fun computeMirroredPosition(imageSize: Dimension, contentSize: ImageSize, position: Point2D.Double): Point2D.Double

    /**
     * 创建用于画水印内容的变换。缩放行为如下：
     *
     * * left=0,right=0,top>0 或 bottom>0,资源图片宽度=图片宽度
     * * top=0,bottom=0,left>0 或 right>0,资源图片高度=图片高度
     * * 否则，使水印资源图片内容面积等于非保护区域内容面积
     * * 若缩放后超出图片范围，则按非保护区域重新计算缩放
     *
     * @param imageSize      图片尺寸
     * @return 用于画水印内容的变换。
     */
    fun createTransform(imageSize: Dimension): AffineTransform {
        // An item in an error state aborts with a RuntimeException.
        if (item.errorState() != null) {
            throw RuntimeException(errorMessage)
        }

        val transform = AffineTransform()

        if (!item.isVisible()) {
            return transform
        }

        // With blur, the bounds are expanded by the blur kernel, so scale and origin cover the
        // wider area.
        val contentBounds = item.bounds(imageSize).run {
            if (item.blurRadius() > 0.0) GeometryUtils.expand(this, item.blurKernel())
            else this
        }

        // E is the zero threshold. Only top/bottom fractions set fits image width, only left/right
        // fits image height, and otherwise the scaled content area equals the area inside the
        // fractions; e.g. fractions 0.1, image 1000x500, content 200x100:
        // sqrt(0.8*0.8*500000/20000) = 4.
        val scale = when {
            item.leftFraction() < E && item.rightFraction() < E && (item.topFraction() > E || item.bottomFraction() > E) -> imageSize.width / contentBounds.width
            item.topFraction() < E && item.bottomFraction() < E && (item.leftFraction() > E || item.rightFraction() > E) -> imageSize.height / contentBounds.height
            else -> sqrt(
                (1 - item.leftFraction() - item.rightFraction()) * (1 - item.topFraction() - item.bottomFraction()) *
                        imageSize.width * imageSize.height / item.contentWidth() / item.contentHeight()
            )
        }.run {
            var scale = this
            var origin = computeOrigin(imageSize, contentBounds, scale)
            var scaledWidth = contentBounds.width * scale
            var scaledHeight = contentBounds.height * scale
            // If the scaled bounds overflow, rescale to fit the area inside the fractions by width
            // or by height.
            if (scaledWidth > imageSize.width || scaledHeight > imageSize.height) {
                val visibleContentWidth = (1 - item.leftFraction() - item.rightFraction()) * imageSize.width
                val visibleContentHeightByWidth = contentBounds.height * visibleContentWidth / contentBounds.width
                val visibleContentHeight = (1 - item.topFraction() - item.bottomFraction()) * imageSize.height
                val visibleContentWidthByHeight = contentBounds.width * visibleContentHeight / contentBounds.height
                // Fits by width when that fit stays in the image and the height fit is either
                // wider than the image or narrower than the width fit; e.g. image 1000x500,
                // fractions 0.1, bounds 400x100: the height fit needs width 1600, so scale = 800 /
                // 400 = 2.
                scale = if (
                    visibleContentWidth <= imageSize.width
                    && visibleContentHeightByWidth <= imageSize.height
                    && (
                            visibleContentWidthByHeight > imageSize.width
                                    || visibleContentWidth > visibleContentWidthByHeight
                            )
                ) {
                    visibleContentWidth / contentBounds.width
                } else {
                    visibleContentWidthByHeight / contentBounds.width
                }
                // Origin depends on scale, so it is recomputed for the new scale.
                origin = computeOrigin(imageSize, contentBounds, scale)
            }
            // Non-local return from createTransform with the still-identity transform, which skips
            // the origin shift as well.
            if (abs(scale - 1) < 0.001) {
                return transform
            }
            // Maps the bounds corner to origin and any content point p to origin + scale * (p -
            // corner).
            transform.translate(origin.x, origin.y)
            transform.scale(scale, scale)
            transform.translate(-contentBounds.x, -contentBounds.y)
            transform
        }
        return scale
    }

    /**
     * 根据给定的锚点和缩放计算变换剪裁区域的原点
     *
     * @param imageSize        图片尺寸
     * @param contentBounds    原始内容边界
     * @param proposedScale    尝试的缩放比例
     * @return                 计算得到的变换剪裁区域原点坐标
     */
    private fun computeOrigin(imageSize: Dimension, contentBounds: Rectangle2D.Double, proposedScale: Double) = Point2D.Double().apply {
        val scaledWidth = contentBounds.width * proposedScale
        val scaledHeight = contentBounds.height * proposedScale
        // Left anchors place the scaled left offset from the left edge; right anchors mirror it
        // from the right edge.
        x = when (item.anchor()) {
            Anchor.TOP_LEFT, Anchor.LEFT,
                Anchor.BOTTOM_LEFT ->
                item.leftOffset() * proposedScale
            // Center anchors put the content midpoint at leftFraction plus half the content's
            // share of content width plus both offsets, scaled to image width, then step back half
            // the scaled width.
            Anchor.TOP_CENTER, Anchor.CENTER,
                Anchor.BOTTOM_CENTER ->
                (item.leftFraction() + item.contentWidth() / 2 /
                        (item.contentWidth() + item.leftOffset() + item.rightOffset())) * imageSize.width - scaledWidth / 2
            Anchor.TOP_RIGHT, Anchor.RIGHT,
                Anchor.BOTTOM_RIGHT ->
                imageSize.width * 1.0 - scaledWidth - item.rightOffset() * proposedScale
        }
        // The same rules apply vertically, using top and bottom offsets, fractions and content
        // height.
        y = when (item.anchor()) {
            Anchor.TOP_LEFT, Anchor.TOP_CENTER,
                Anchor.TOP_RIGHT ->
                item.topOffset() * proposedScale
            Anchor.LEFT, Anchor.CENTER,
                Anchor.RIGHT ->
                (item.topFraction() + item.contentHeight() / 2 /
                        (item.contentHeight() + item.topOffset() + item.bottomOffset())) * imageSize.height - scaledHeight / 2
            Anchor.BOTTOM_LEFT, Anchor.BOTTOM_CENTER,
                Anchor.BOTTOM_RIGHT ->
                imageSize.height * 1.0 - scaledHeight - item.bottomOffset() * proposedScale
        }
    }

    /**
     * Center helpers add half the image-content gap to an offset; each Inverse subtracts it again.
     */
    fun alignCenterX(imageSize: Dimension, contentSize: ImageSize, offset: Double) = offset + (imageSize.getWidth() - contentSize.width) / 2

    fun alignCenterXInverse(imageSize: Dimension, contentSize: ImageSize, transformedPositionX: Double) = transformedPositionX - (imageSize.getWidth() - contentSize.width) / 2

    fun alignCenterY(imageSize: Dimension, contentSize: ImageSize, offset: Double) = offset + (imageSize.getHeight() - contentSize.height) / 2

    fun alignCenterYInverse(imageSize: Dimension, contentSize: ImageSize, transformedPositionY: Double) = transformedPositionY - (imageSize.getHeight() - contentSize.height) / 2

    /**
     * Right and bottom helpers measure the offset inward from the far edge, and each Inverse is
     * the same formula: width 1000, content 200, offset 30 gives 770, and 770 gives 30.
     */
    fun alignRight(imageSize: Dimension, contentSize: ImageSize, rightOffset: Double) = imageSize.getWidth() - contentSize.width - rightOffset

    fun alignRightInverse(imageSize: Dimension, contentSize: ImageSize, untransformedPositionX: Double) = imageSize.getWidth() - contentSize.width - untransformedPositionX

    fun alignBottom(imageSize: Dimension, contentSize: ImageSize, bottomOffset: Double) = imageSize.getHeight() - contentSize.height - bottomOffset

    fun alignBottomInverse(imageSize: Dimension, contentSize: ImageSize, untransformedPositionY: Double) = imageSize.getHeight() - contentSize.height - untransformedPositionY

    companion object {
        /**
         * Below this, a fraction counts as zero in createTransform's scale choice.
         */
        private const val E = 0.01
        private val errorMessage = ""
    }
}
