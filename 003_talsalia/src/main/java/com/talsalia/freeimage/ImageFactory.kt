package com.talsalia.freeimage

import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

/** Creation of the images the program draws into, and direct access to their pixels. */
object ImageFactory {

    /** A new image: RGB for 24 bits, ARGB (not pre-multiplied) for 32, both one int a pixel. */
    @JvmStatic
    fun createImage(width: Int, height: Int, bits: Int): BufferedImage =
        BufferedImage(width, height, if (bits == 24) BufferedImage.TYPE_INT_RGB else BufferedImage.TYPE_INT_ARGB)

    /** Makes every pixel of [image] transparent (black for an opaque image), for reuse. */
    @JvmStatic
    fun clearImage(image: BufferedImage) {
        val buffer = image.raster.dataBuffer
        if (buffer is DataBufferInt) {
            getPixels(buffer).fill(0)
            markDirty(buffer)
        } else {
            val g = image.createGraphics()
            g.composite = java.awt.AlphaComposite.Clear
            g.fillRect(0, 0, image.width, image.height)
            g.dispose()
        }
    }

    /** The pixels of [buffer], to read and write in place. */
    @JvmStatic
    fun getPixels(buffer: DataBufferInt): IntArray = buffer.data

    /**
     * Ends a direct change of the pixels of [buffer]. Java 2D no longer caches an image whose pixel
     * array was handed out, so nothing is left to refresh.
     */
    @JvmStatic
    fun markDirty(buffer: DataBufferInt) {
    }
}
