/*
 * Returns an image at least width by height. It reuses the current image after clearing it when
 * that image is big enough; otherwise it flushes it and creates a new one.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.image.BufferedImage

fun obtainImage(current: BufferedImage?, width: Int, height: Int): BufferedImage {
    // Reuse the current image when it is large enough
    if (current != null && current.width >= width && current.height >= height) {
        ImageFactory.clearImage(current)
        return current
    } else {
        current?.flush()
        return ImageFactory.createImage(width, height, 32)
    }
}
