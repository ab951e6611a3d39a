package com.talsalia.core.watermark

import com.talsalia.core.imaging.ImageData
import com.talsalia.core.watermark.items.ImageWatermarkItem
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.TileMode
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Color

/**
 * The built-in sample templates of the gallery (their files are not in the tree, so they are made here): each builds
 * its items for the image it is applied to, sized by the image's height.
 */
object SampleTemplates {

    /** The samples, in gallery order. */
    val all: List<SquareThumbnailRenderer> = listOf(
        Sample(1) { h -> arrayOf(text("Your name", h / 14.0, Anchor.SOUTHEAST, h / 20.0)) },
        Sample(1) { h -> arrayOf(logo(h / 4.0, Anchor.NORTHWEST, h / 20.0)) },
        Sample(1) { h -> arrayOf(text("PREVIEW", h / 5.0, Anchor.CENTER, 0.0).also { it.opacity = 110 }) },
        Sample(2) { h ->
            arrayOf(text("SAMPLE", h / 10.0, Anchor.CENTER, 0.0).also {
                it.opacity = 90
                it.rotationAngle = 330
                it.tileMode = TileMode.diagonal
            })
        },
    )

    /** A sample of [edition] whose items [build] makes for an image [h] pixels high. */
    private class Sample(edition: Int, private val build: (Double) -> Array<WatermarkItem>) :
        SquareThumbnailRenderer(edition) {
        override fun createItems(sourceImage: ImageData?): Array<WatermarkItem> {
            val h = if (sourceImage == null || sourceImage.height <= 0) DEFAULT_HEIGHT else sourceImage.height
            return build(h.toDouble())
        }
    }

    private fun text(value: String, height: Double, anchor: Anchor, margin: Double): TextWatermarkItem =
        TextWatermarkItem().apply {
            setText(value)
            setColor(Color.WHITE)
            scale = height / getScaledSize().height
            place(this, anchor, margin)
        }

    private fun logo(height: Double, anchor: Anchor, margin: Double): ImageWatermarkItem =
        ImageWatermarkItem().apply {
            scale = height / image.height
            place(this, anchor, margin)
        }

    private fun place(item: WatermarkItem, anchor: Anchor, margin: Double) {
        item.anchor = anchor
        item.x = margin
        item.y = margin
    }

    private const val DEFAULT_HEIGHT = 300
}

/**
 * Fits the item into an image of [width] x [height]: it fills at most three quarters of it, and an item off its
 * anchor keeps a margin of a twentieth of the image.
 */
fun WatermarkItem.resize(width: Int, height: Int) {
    val size = getScaledSize()
    if (size.width <= 0 || size.height <= 0) return
    scale *= Math.min(width * 0.75 / size.width, height * 0.75 / size.height)
    val margin = Math.min(width, height) / 20.0
    x = Math.signum(x) * margin
    y = Math.signum(y) * margin
}
