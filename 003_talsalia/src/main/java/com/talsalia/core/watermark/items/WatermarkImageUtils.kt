/*
 * Provides sample logos built on first use and a tint operation that replaces each pixel's RGB
 * with one colour while keeping its alpha. Opaque inputs are simply filled with the colour.
 * Translucent inputs are tinted straight from their int pixel array when they have one; otherwise
 * they are drawn into the output first and tinted there. A passed output image is reused only when
 * its size and transparency match the input.
 */
package com.talsalia.core.watermark.items

import com.talsalia.freeimage.ImageFactory

import java.awt.Color
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

object WatermarkImageUtils {
  /**
   * Each logo is built by its factory on first access, and Kotlin's default lazy mode synchronises
   * that initialisation.
   */
  private val sampleLogoLazy: Lazy<BufferedImage> = lazy(sampleLogoFactory)
  private val sampleLogoSmallLazy: Lazy<BufferedImage> = lazy(sampleLogoSmallFactory)

  fun getSampleLogo(): BufferedImage {
    return sampleLogoLazy.value
  }

  fun getSampleLogoSmall(): BufferedImage {
    return sampleLogoSmallLazy.value
  }

  private fun tintImage(
    image: BufferedImage,
    color: Color,
    outputImage: BufferedImage?
  ): BufferedImage {
    val opaque = image.transparency == Transparency.OPAQUE

    // reuse the output image when it matches the input, otherwise allocate a new one
    val myOutputImage: BufferedImage =
      if (outputImage != null && outputImage.transparency == image.transparency &&
        outputImage.width == image.width && outputImage.height == image.height
      ) outputImage
      else ImageFactory.createImage(image.width, image.height, if (opaque) 24 else 32)

    // draw output image
    val graphics = myOutputImage.createGraphics()
    if (opaque) {
      graphics.color = color
      graphics.fillRect(0, 0, image.width, image.height)
      graphics.dispose()
    } else {
      val dataBuffer = image.raster.dataBuffer

      // get direct access to pixel data
      if (dataBuffer is DataBufferInt) {
        tintPixels(
          myOutputImage,
          color,
          ImageFactory.getPixels(dataBuffer)
        )
      } else {
        // A reused output still holds earlier pixels, and drawImage blends over them, so it is
        // cleared first.
        if (myOutputImage === outputImage) ImageFactory.clearImage(myOutputImage)

        // acquire pixel data via AWT
        graphics.drawImage(image, 0, 0, null)
        graphics.dispose()

        // process pixels
        tintPixels(myOutputImage, color, null)
      }
    }
    return myOutputImage
  }

  /**
   * Reads from pixels when given, otherwise from the image's own buffer, and always writes into
   * the image's buffer. The loop runs over the output's length, so a given array must be at least
   * that long.
   */
  private fun tintPixels(image: BufferedImage, color: Color, pixels: IntArray?) {
    val dataBuffer =
      image.raster.dataBuffer as DataBufferInt
    val srcPixels = ImageFactory.getPixels(dataBuffer)
    val finalPixels = pixels ?: srcPixels
    val intColor = color.rgb and 0xffffff
    for (i in srcPixels.indices) {
      val inputRGB = finalPixels[i]
      // Keeps the input's top byte (alpha) and replaces the low 24 bits. For example, 0x80123456
      // tinted with 0xFF0000 becomes 0x80FF0000.
      val resultRGB = intColor or (inputRGB and 0xffffff.inv())
      srcPixels[i] = resultRGB
    }
    ImageFactory.markDirty(dataBuffer)
  }

  fun tint(image: BufferedImage, color: Color, outImage: BufferedImage?): BufferedImage {
    return tintImage(image, color, outImage)
  }
}
