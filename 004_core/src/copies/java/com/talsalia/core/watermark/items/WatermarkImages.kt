/*
 * Recolors an image to a single color while keeping its alpha, and exposes lazily built sample
 * logos. A caller-supplied result image is reused when it has the same size and transparency as
 * the original.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageAllocator
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

/** Holder of the lazily created sample images and the tinting helpers.  */
object WatermarkImages {
    /**
     * Built on first access and then kept for the object's lifetime.
     */
    @JvmStatic
    val sampleLogo : BufferedImage by lazy { createSampleLogo() }
    @JvmStatic
    val sampleLogoSmall : BufferedImage by lazy { createSampleLogoSmall() }


    private fun tint(
        original: BufferedImage,
        color: Color,
        result: BufferedImage?
    ): BufferedImage {
        val opaque = original.transparency == Transparency.OPAQUE
        // reuse the given result image only when it matches the original
        val image = if (result != null &&
            result.transparency == original.transparency &&
            result.width == original.width &&
            result.height == original.height
        )
            result
        else
            ImageAllocator.allocate(
                original.width, original.height,
                if (opaque)
                    24
                else
                    32
            )
        val g: Graphics2D = image.createGraphics()
        // Opaque originals have no alpha to keep, so the target is simply filled with the color.
        if (opaque) {
            g.color = color
            g.fillRect(0, 0, original.width, original.height)
            g.dispose()
            return image
        }
        val db = original.raster.dataBuffer
        // An int-backed original lends its pixel array as the alpha source directly, which skips
        // the drawing step.
        if (db is DataBufferInt) {
            fillPixels(image, color, ImageAllocator.getPixels(db))
            return image
        }
        if (image == result) ImageAllocator.release(image)
        // Otherwise the original is drawn into the target, and the target's own alpha is kept.
        g.drawImage(original, 0, 0, null)
        g.dispose()
        fillPixels(image, color, null)
        return image
    }

    /** Keeps the alpha of [pixels] (or of the target itself) and replaces the color part.  */
    private fun fillPixels(target: BufferedImage, color: Color, pixels: IntArray?) {
        // The cast throws ClassCastException unless the target is backed by a DataBufferInt.
        val dataBuffer =
            target.raster.dataBuffer as DataBufferInt
        val targetPixels: IntArray = ImageAllocator.getPixels(dataBuffer)
        val source = pixels ?: targetPixels
        val targetPart: Int = color.rgb and 0x00FFFFFF
        for (i in targetPixels.indices)
            // The top byte comes from the source and the low 24 bits from the color, so source
            // 0x80123456 with color 0xFF00FF00 gives 0x8000FF00.
            targetPixels[i] =
                source[i] and -0x1000000 or targetPart
        ImageAllocator.releasePixels(dataBuffer)
    }

    @JvmStatic
    fun tintImage(
        original: BufferedImage,
        color: Color,
        result: BufferedImage?
    ): BufferedImage? {
        return tint(original, color, result)
    }

    private fun createSampleLogo(): BufferedImage {
        TODO()
    }

    private fun createSampleLogoSmall(): BufferedImage {
        TODO()
    }
}
