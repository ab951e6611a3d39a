package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

val sampleLogo: BufferedImage by lazy { loadSampleLargeImage() }

val sampleLogoSmall: BufferedImage by lazy { loadSampleSmallImage() }

private val sampleSize = Dimension(2000, 2000)

/**
 * Sample size of 2000 x 2000.
 */
fun getSampleSize(): Dimension {
    return sampleSize
}

fun tint(image: BufferedImage, color: Color, reusable: BufferedImage?): BufferedImage {
    return applyTint(image, color, reusable)
}

/**
 * Returns an image with the RGB of every pixel set to [color] and the alpha of [image] kept.
 * [reusable] is drawn into when it matches the size and transparency of [image].
 */
private fun applyTint(image: BufferedImage, color: Color, reusable: BufferedImage?): BufferedImage {
    val type = if (image.transparency == Transparency.OPAQUE) BufferedImage.TYPE_INT_RGB else BufferedImage.TYPE_INT_ARGB
    val newImage = if (reusable == null || reusable.transparency != image.transparency || reusable.width != image.width || reusable.height != image.height) {
        ImageFactory.createImage(image.width, image.height, if (type == BufferedImage.TYPE_INT_ARGB) 32 else 24)
    } else {
        reusable
    }
    val g2d: Graphics2D = newImage.createGraphics()
    if (type == BufferedImage.TYPE_INT_RGB) {
        g2d.color = color
        g2d.fillRect(0, 0, image.width, image.height)
        g2d.dispose()
        return newImage
    }
    val bufferedPixels = image.raster.dataBuffer
    if (bufferedPixels is DataBufferInt) {
        fillPixelsWithColor(newImage, color, ImageFactory.getPixels(bufferedPixels))
        return newImage
    }
    if (reusable != null && newImage == reusable) {
        ImageFactory.clearImage(reusable)
    }
    g2d.drawImage(image, 0, 0, null)
    g2d.dispose()
    fillPixelsWithColor(newImage, color, null)
    return newImage
}

/**
 * Sets the RGB of every pixel of [image] to [color], taking the alpha from [sourcePixels]
 * or, when there are none, from the image itself.
 */
private fun fillPixelsWithColor(image: BufferedImage, color: Color, sourcePixels: IntArray?) {
    val bufferedPixels = image.raster.dataBuffer
    val pixels = ImageFactory.getPixels(bufferedPixels as DataBufferInt)
    val srcPixels = sourcePixels ?: pixels
    var i = 0
    val argb = color.rgb
    while (i < pixels.size) {
        pixels[i] = (0 and 0xFF000000.toInt()) or (argb and 0x00FFFFFF) or (srcPixels[i] and 0xFF000000.toInt())
        i++
    }
    ImageFactory.markDirty(bufferedPixels)
}

/**
 * Pixel color packed:
 * Bit:         31...24 23...16 15...8 7...0
 *              Alpha   Red     Green  Blue
 */
