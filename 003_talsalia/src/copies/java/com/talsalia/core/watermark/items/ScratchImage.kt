package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageBuffers
import java.awt.image.BufferedImage

/** Reuses [previous] when it is large enough, otherwise releases it and allocates a new image. */
fun obtainImage(previous: BufferedImage?, requiredWidth: Int, requiredHeight: Int): BufferedImage =
    if (previous != null && previous.width >= requiredWidth && previous.height >= requiredHeight) {
        previous.also { ImageBuffers.clear(it) }
    } else {
        previous?.flush()
        ImageBuffers.create(requiredWidth, requiredHeight, 32)
    }
