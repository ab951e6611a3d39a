package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.image.BufferedImage

/**
 * Reuses the given image if it is large enough, otherwise creates a new one.
 */
object ImageReuse {
    fun obtainImage(image: BufferedImage?, width: Int, height: Int): BufferedImage {
        if (image == null || image.height < height || image.width < width) {
            image?.flush()
            return ImageFactory.create(
                width,
                height,
                32
            )
        }
        ImageFactory.reset(image)
        return image
    }
}
