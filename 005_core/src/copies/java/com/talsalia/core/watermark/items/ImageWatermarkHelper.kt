/*
 * Tints images with one color while keeping each pixel's alpha, and supplies lazily created sample
 * logos and a size limit. compose picks or reuses a target image, then fills it for opaque
 * sources, copies alpha straight from integer pixel data, or draws the source and recolors it.
 * applyColor rewrites the target's pixels in place.
 */
package com.talsalia.core.watermark.items

import java.awt.Color
import java.awt.Dimension
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

import com.talsalia.freeimage.FreeImageBridge

object ImageWatermarkHelper {
    /**
     * Each logo is created only on first use.
     */
    private val sampleLogo: Lazy<BufferedImage> = lazy { createSampleLogo() }

    private val sampleLogoSmall: Lazy<BufferedImage> = lazy { createSampleLogoSmall() }

    val maxSize: Dimension = Dimension(2000, 2000)

    fun getSampleLogo(): BufferedImage {
        return sampleLogo.value
    }

    fun getSampleLogoSmall(): BufferedImage {
        return sampleLogoSmall.value
    }

    /**
     * Returns result itself when its size and transparency match, so passing the previous output
     * avoids a new image.
     */
    fun compose(image: BufferedImage, c: Color, result: BufferedImage?): BufferedImage {
        val opaque = image.transparency == Transparency.OPAQUE
        // Reuse the previous result when it matches the source
        val target = if (result != null && result.transparency == image.transparency &&
            result.width == image.width && result.height == image.height
        ) {
            result
        } else {
            FreeImageBridge.createImage(image.width, image.height, if (opaque) 24 else 32)
        }
        val g = target.createGraphics()
        if (opaque) {
            // No alpha to keep: fill with the color
            g.color = c
            g.fillRect(0, 0, image.width, image.height)
            g.dispose()
            return target
        }
        val dataBuffer = image.raster.dataBuffer
        // Integer-backed sources supply alpha directly, so nothing is drawn into the target.
        if (dataBuffer is DataBufferInt) {
            g.dispose()
            applyColor(target, c, FreeImageBridge.getData(dataBuffer))
            return target
        }
        // A reused target may still hold old pixels that would blend with the new draw.
        if (target === result) {
            FreeImageBridge.clear(target)
        }
        g.drawImage(image, 0, 0, null)
        g.dispose()
        applyColor(target, c, null)
        return target
    }

    // Keeps the alpha of each source pixel and replaces its RGB with the color
    private fun applyColor(image: BufferedImage, c: Color, alphaSource: IntArray?) {
        val buffer = image.raster.dataBuffer as DataBufferInt
        val pixels = FreeImageBridge.getData(buffer)
        val source = alphaSource ?: pixels
        // Example: red 0xFFFF0000 on pixel 0x40123456 gives 0x40FF0000.
        val rgb = c.rgb and 0xffffff
        for (i in pixels.indices) {
            pixels[i] = (source[i] and 0xffffff.inv()) or rgb
        }
        FreeImageBridge.markDirty(buffer)
    }
}
