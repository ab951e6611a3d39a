/*
 * Puts content at the right edge with the x offset measured leftward, and uses the y offset as a
 * plain top coordinate. computeMirroredPosition reverses both.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.ImageSize
import java.awt.Dimension
import java.awt.geom.Point2D

/**
 * 紧靠右边界
 */
class RightPlacement(item: WatermarkItem) : WatermarkPlacement(item) {
    public override fun computePosition(imageSize: Dimension, contentSize: ImageSize) = Point2D.Double().apply {
        x = alignRight(imageSize, contentSize, item.offsetX())
        y = item.offsetY()
    }

    public override fun computeMirroredPosition(imageSize: Dimension, contentSize: ImageSize, position: Point2D.Double)
            = Point2D.Double().apply {
        x = alignRightInverse(imageSize, contentSize, position.x)
        // A top-relative y needs no conversion, so it passes through unchanged.
        y = position.y
    }
}
