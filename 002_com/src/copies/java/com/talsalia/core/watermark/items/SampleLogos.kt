/*
 * Provides two sample logo images, each built on first access and then shared, plus a routine that
 * recolors an image to one color while keeping each pixel's alpha. createTintedImage forwards to
 * tintImage. tintImage picks a target image, either the caller's reuse image or a new one from
 * ImageFactory. It then fills opaque sources flat, or hands the rest to fillTint to write the
 * color's RGB under the source alpha.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.Dimension
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

private val sampleLogoLazy = lazy { createSampleLogo() }
private val sampleLogoSmallLazy = lazy { createSampleLogoSmall() }

val sampleSize: Dimension = Dimension(2000, 2000)

fun getSampleLogo(): BufferedImage = sampleLogoLazy.value

fun getSampleLogoSmall(): BufferedImage = sampleLogoSmallLazy.value

private fun tintImage(image: BufferedImage, color: Color, reuseImage: BufferedImage?): BufferedImage {
    // Opaque sources have no alpha to keep, so they get a 24-bit target and a flat fill, while
    // others get a 32-bit target.
    val isOpaque = image.transparency == Transparency.OPAQUE.toInt()
    // The reuse image is taken only when its transparency, width and height all match the source,
    // otherwise a new image is created.
    var tinted: BufferedImage = if (reuseImage != null &&
        reuseImage.transparency == image.transparency &&
        reuseImage.width == image.width &&
        reuseImage.height == image.height
    ) {
        reuseImage
    } else {
        // Last argument is the bit depth
        ImageFactory.create(image.width, image.height, if (isOpaque) 24 else 32)
    }

    val graphics = tinted.createGraphics()
    if (isOpaque) {
        graphics.color = color
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        return tinted
    }

    val buffer = image.raster.dataBuffer
    // With an int-backed source, alpha is read straight from the source's pixel array, without
    // drawing.
    if (buffer is DataBufferInt) {
        fillTint(tinted, color, ImageFactory.dataOf(buffer))
        return tinted
    }

    if (reuseImage != null && tinted === reuseImage) {
        ImageFactory.recycle(reuseImage)
    }

    // For other buffer types, the source is drawn into the target first, so fillTint, given null,
    // takes alpha from the target's own pixels.
    graphics.drawImage(image, 0, 0, null)
    graphics.dispose()
    fillTint(tinted, color, null)

    return tinted
}

// Replaces the RGB of every pixel with the color, keeping the alpha of the source pixels
private fun fillTint(image: BufferedImage, color: Color, source: IntArray?) {
    val data = image.raster.dataBuffer as DataBufferInt
    val tintData = ImageFactory.dataOf(data)
    val copyData = source ?: tintData
    // Example: color 0xFFAABBCC gives 0x00AABBCC, and a source pixel 0x80123456 becomes
    // 0x80AABBCC.
    val colorData = color.rgb and 0x00FFFFFF
    var i = 0
    val n = tintData.size
    while (i < n) {
        tintData[i] = copyData[i] and -0x1000000 or colorData
        i++
    }

    ImageFactory.recycleData(data)
}

fun createTintedImage(image: BufferedImage, color: Color, reuseImage: BufferedImage?): BufferedImage {
    return tintImage(image, color, reuseImage)
}
