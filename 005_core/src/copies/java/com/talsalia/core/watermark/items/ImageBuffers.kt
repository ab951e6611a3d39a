package com.talsalia.core.watermark.items

import com.talsalia.freeimage.FreeImageBridge
import java.awt.image.BufferedImage

object ImageBuffers {
    /**
     * Reuses the given buffer when it is large enough, otherwise flushes it and
     * creates a new 32-bit image of the needed size.
     */
    @JvmStatic
    fun getCompatibleImage(
        offscreenBuffer: BufferedImage?,
        neededWidth: Int,
        neededHeight: Int,
    ): BufferedImage {
        val result: BufferedImage
        if (offscreenBuffer != null && offscreenBuffer.getWidth() >= neededWidth && offscreenBuffer.getHeight() >= neededHeight) {
            FreeImageBridge.clear(offscreenBuffer)
            result = offscreenBuffer
        } else {
            offscreenBuffer?.flush()
            result = FreeImageBridge.createImage(neededWidth, neededHeight, 32)
        }
        return result
    }
}
