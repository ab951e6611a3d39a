/*
 * Builds a square thumbnail that shows one watermark item over a darkened, centre-cropped copy of
 * an image. A subclass supplies the items, and the first one is used. A sample logo in that item
 * is swapped for its small variant before the item is resized to the square. The companion keeps
 * one array shared by all instances, and it starts as four nulls.
 */
package com.talsalia.core.watermark

import com.talsalia.core.ThumbItem
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.WatermarkImageUtils
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.Dimension
import java.awt.RenderingHints
import java.awt.image.BufferedImage

abstract class SquareThumbnailRenderer(override val edition: Int) : ThumbItem {

    companion object {

        /**
         * Static state shared by every renderer. The companion init fills it with a four-slot null
         * array if nothing has been set.
         */
        private var decodedStrings: Array<String?>? = null

        init {
            if (getDecodedStrings() == null) {
                setDecodedStrings(arrayOfNulls(4))
            }
        }

        @JvmStatic
        fun setDecodedStrings(strings: Array<String?>?) {
            decodedStrings = strings
        }

        @JvmStatic
        fun getDecodedStrings(): Array<String?>? {
            return decodedStrings
        }
    }

    /**
     * imageWidth sets both sides of the 24-bit output. createItems must return at least one item,
     * because index 0 is read without a check.
     */
    fun renderSquare(image: BufferedImage, imageWidth: Int): BufferedImage {
        val thumbnail = ImageFactory.createImage(imageWidth, imageWidth, 24)
        val watermarkItems = createItems(null)

        val firstItemB = watermarkItems[0]
        val decodedStringsB = getDecodedStrings()

        applyItemDefaults(firstItemB)

        // The item is sized to the same square that renderItem draws into below.
        firstItemB.resize(imageWidth, imageWidth)

        val graphics = thumbnail.createGraphics()
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)

        try {
            if (image.height < image.width) {
                // For a 400×300 landscape source, cropX is 50. Source columns 50 to 350, a 300×300
                // centre square, are scaled onto the thumbnail.
                val cropX = (image.width - image.height) / 2
                graphics.drawImage(
                    image,
                    0, 0, imageWidth, imageWidth,
                    cropX, 0, image.width - cropX, image.height,
                    null
                )

                if (decodedStringsB == null) {
                    setDecodedStrings(arrayOfNulls(4))
                    val cropY = (image.height - image.width) / 2
                    graphics.drawImage(
                        image,
                        0, 0, imageWidth, imageWidth,
                        0, cropY, image.width, image.height - cropY,
                        null
                    )
                }
            } else {
                // For a 300×400 portrait source, cropY is 50, so rows 50 to 350 are used. For a
                // square source, cropY is 0 and the whole image is drawn.
                val cropY = (image.height - image.width) / 2
                graphics.drawImage(
                    image,
                    0, 0, imageWidth, imageWidth,
                    0, cropY, image.width, image.height - cropY,
                    null
                )
            }

            // Alpha 128 out of 255 dims the photo by about half before the watermark item is drawn
            // over it.
            graphics.color = Color(0, 0, 0, 128)
            graphics.fillRect(0, 0, imageWidth, imageWidth)

            WatermarkRenderer.renderItem(
                graphics,
                Dimension(imageWidth, imageWidth),
                firstItemB,
                null,
                true,
                false
            )
        } finally {
            // Disposing in finally releases the graphics context even if drawing or item rendering
            // throws.
            graphics.dispose()
        }

        return thumbnail
    }

    /**
     * renderSquare calls this with a null source image and reads only the first element.
     */
    abstract fun createItems(sourceImage: ImageData?): Array<WatermarkItem>

    // Replaces the sample logo with its small variant, descending into groups.
    private fun applyItemDefaults(item: WatermarkItem) {
        val decodedStrings = getDecodedStrings()

        if (item is ImageWatermarkItem) {
            // This is an identity check. Only the exact shared sample logo instance is replaced,
            // and any other image leaves the item as it is.
            if (item.image !== WatermarkImageUtils.getSampleLogo()) {
                return
            }
            item.image = WatermarkImageUtils.getSampleLogoSmall()
            if (decodedStrings != null) {
                return
            }
        }

        if (item is GroupedWatermarkItem) {
            for (child in item.getItems()) {
                applyItemDefaults(child)
                if (decodedStrings == null) break
            }
        }
    }
}
