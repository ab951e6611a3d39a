package com.talsalia.core.lnf

import java.awt.Image
import java.awt.image.AbstractMultiResolutionImage
import java.awt.image.BufferedImage

/**
 * Holds the image being drawn on a HiDPI screen: its logical size is the image size divided by the
 * display scale, and its full-resolution variant is the image itself.
 */
class ImageHolder : AbstractMultiResolutionImage() {
    private var image: BufferedImage? = null

    fun set(image: BufferedImage?) {
        this.image = image
    }

    private fun source(): BufferedImage = image ?: throw IllegalArgumentException("no image")

    override fun getBaseImage(): Image {
        val source = source()
        val width = Math.max(1, Math.round(source.width / DisplayScale.scaleFactor))
        val height = Math.max(1, Math.round(source.height / DisplayScale.scaleFactor))
        return source.getScaledInstance(width, height, Image.SCALE_FAST)
    }

    override fun getResolutionVariant(destImageWidth: Double, destImageHeight: Double): Image = source()

    override fun getResolutionVariants(): List<Image> = listOf(source())
}
