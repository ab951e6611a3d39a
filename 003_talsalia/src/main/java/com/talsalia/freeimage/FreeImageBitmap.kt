package com.talsalia.freeimage

import java.awt.RenderingHints
import java.awt.image.BufferedImage

/** A decoded picture (an image file, a video frame) kept at full size until it is resampled for display. */
class FreeImageBitmap(private var image: BufferedImage?) {

    val width: Int
        get() = image?.width ?: 0

    val height: Int
        get() = image?.height ?: 0

    /** A copy resampled to [width] x [height]; null once disposed. */
    fun resample(width: Int, height: Int, filter: ResampleFilter): FreeImageBitmap? {
        val source = image ?: return null
        val target = ImageFactory.createImage(Math.max(1, width), Math.max(1, height), 32)
        val g = target.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, filter.hint)
        g.drawImage(source, 0, 0, target.width, target.height, null)
        g.dispose()
        return FreeImageBitmap(target)
    }

    /** The picture as a Java image (shared, not copied); null once disposed. */
    fun toBufferedImage(): BufferedImage? = image

    fun dispose() {
        image?.flush()
        image = null
    }
}
