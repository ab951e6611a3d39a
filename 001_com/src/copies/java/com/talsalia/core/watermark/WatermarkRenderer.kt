/*
 * Paints a list of watermark items onto an image, and can add a notice anchored at the bottom.
 * paintWatermarks creates a Graphics2D from the image and disposes it in a finally block, so it is
 * released even when painting fails. paintWatermarksOn uses the image size as the canvas, then
 * paints the items and finally the notice, which therefore lands on top. Each item is painted on
 * its own copy of the graphics while holding that item's renderLock.
 */
package com.talsalia.core.watermark

import com.talsalia.core.EditTemplateKeys
import com.talsalia.core.LocalizedStrings
import com.talsalia.core.imaging.ImageBounds
import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage

object WatermarkRenderer {

    fun paintWatermarks(
        image: BufferedImage,
        bounds: ImageBounds?,
        items: List<WatermarkItem>,
        applyEnhancements: Boolean,
        showNag: Boolean
    ) {
        val g2d = image.createGraphics()
        try {
            paintWatermarksOn(g2d, image, bounds, items, applyEnhancements, showNag)
        } finally {
            g2d.dispose()
        }
    }

    fun paintWatermarksOn(
        g2d: Graphics2D,
        image: BufferedImage,
        bounds: ImageBounds?,
        items: List<WatermarkItem>,
        applyEnhancements: Boolean,
        showNag: Boolean
    ) {
        val canvasSize = Dimension(image.width, image.height)
        // Items here are never treated as animated; applyEnhancements decides whether item
        // painters run.
        paintItems(g2d, canvasSize, items, bounds, false, applyEnhancements)
        if (showNag) {
            paintNagNotice(g2d, image, canvasSize)
        }
    }

    fun paintNagNotice(g2d: Graphics2D, image: BufferedImage, canvasSize: Dimension?) {
        val nagItem = createNagItem(image)
        paintItem(g2d, canvasSize, nagItem, null, false, false)
    }

    private fun createNagItem(image: BufferedImage): TextWatermarkItem {
        val nagItem = TextWatermarkItem()
        nagItem.setText(LocalizedStrings.get(EditTemplateKeys.NAG_TEXT))
        nagItem.setOpacity(150)

        // The font size is divided by the item's scale so that the scaled text comes out relative
        // to the image height: a landscape image 800 pixels high with scale 2 gives 800 / 40 / 2 =
        // 10.
        val scale = nagItem.scaledSize.scale

        // Landscape images get a larger notice than portrait ones
        if (image.width >= image.height) {
            nagItem.setFontSize(image.height / 40.0 / scale)
        } else {
            nagItem.setFontSize(image.height / 80.0 / scale)
        }

        nagItem.setAnchor(Anchor.SOUTH)
        // Padding is one fifth of the same scale used to size the font.
        nagItem.setPadding(nagItem.scaledSize.scale / 5)

        val nagBackground = Color(0x66000000, true)
        nagItem.setPainter(BackgroundFilter(0.25, 1.0, nagBackground))

        return nagItem
    }

    fun paintItems(
        g2d: Graphics2D,
        canvasSize: Dimension?,
        items: List<WatermarkItem>,
        bounds: ImageBounds?,
        isAnimated: Boolean,
        enablePainters: Boolean
    ) {
        for (item in items) {
            paintItem(g2d, canvasSize, item, bounds, isAnimated, enablePainters)
        }
    }

    fun paintItem(
        g2d: Graphics2D,
        canvasSize: Dimension?,
        item: WatermarkItem,
        bounds: ImageBounds?,
        isAnimated: Boolean,
        enablePainters: Boolean
    ) {
        // A fresh copy means transform, clip or composite changes made by one item are discarded
        // at dispose and cannot affect the next item.
        val itemG2d = g2d.create() as Graphics2D
        try {
            // The lock spans both setting the image source and painting, so the item paints with
            // the source it was just given.
            synchronized(item.renderLock) {
                if (item is ImageSourceAware) {
                    item.setImageSource(bounds)
                }

                // canvasSize is forced non-null here and throws NullPointerException if it is
                // null.
                item.paint(itemG2d, canvasSize!!, isAnimated, enablePainters)
            }
        } finally {
            itemG2d.dispose()
        }
    }
}
