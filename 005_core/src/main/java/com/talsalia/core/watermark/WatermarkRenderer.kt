/*
 * Draws watermark items onto an image through Java2D, optionally followed by a trial notice.
 * renderToImage makes the Graphics2D and passes it down through renderItems, renderAll and
 * renderItem. Each item is painted on its own child graphics while holding that item's sync root.
 * Whether Flags.thumbStates() returns null decides how many items renderAll draws and how large
 * the trial text is.
 */
package com.talsalia.core.watermark

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage

object WatermarkRenderer {

    fun renderToImage(
        image: BufferedImage,
        imageBuffer: ImageData?,
        items: List<WatermarkItem>,
        showBorder: Boolean,
        showTrial: Boolean
    ) {
        // Disposed in finally, so the graphics is released even if an item's paint throws.
        val g = image.createGraphics()
        try {
            renderItems(g, image, imageBuffer, items, showBorder, showTrial)
        } finally {
            g.dispose()
        }
    }

    fun renderItems(
        g: Graphics2D,
        image: BufferedImage,
        imageBuffer: ImageData?,
        items: List<WatermarkItem>,
        showBorder: Boolean,
        showTrial: Boolean
    ) {
        val size = Dimension(image.width, image.height)
        renderAll(g, size, items, imageBuffer, false, showBorder)
        if (showTrial) {
            renderTrialWatermark(g, image, size)
        }
    }

    fun renderTrialWatermark(g: Graphics2D, image: BufferedImage, size: Dimension?) {
        val item = createNagItem(image)
        renderItem(g, size, item, imageBuffer = null, selected = false, showBorder = false)
    }

    private fun createNagItem(image: BufferedImage): TextWatermarkItem {
        val states = Flags.thumbStates()
        return TextWatermarkItem().apply {
            setText(Messages.get(Labels.NAG_TEXT))
            opacity = 150
            val sz = getScaledSize()
            // Landscape or square images scale the text to image.height / 40 when thumb states
            // exist. For example, 800 px tall with sz.height 20 gives scale 1.0. Otherwise, and
            // for portrait images, /80 halves it.
            if (image.width >= image.height) {
                scale = image.height / 40.0 / sz.height
                if (states == null) {
                    scale = image.height / 80.0 / sz.height
                }
            } else {
                scale = image.height / 80.0 / sz.height
            }
            anchor = Anchor.SOUTH
            // The offset uses sz, which was read before scale was assigned above.
            y = sz.height / 5
            setFilter(BackgroundFilter(0.25, 1.0, Color(0x66000000, true)))
        }
    }

    fun renderAll(
        g: Graphics2D,
        size: Dimension?,
        items: List<WatermarkItem>,
        imageBuffer: ImageData?,
        selected: Boolean,
        showBorder: Boolean
    ) {
        val states = Flags.thumbStates()
        for (item in items) {
            renderItem(g, size, item, imageBuffer, selected, showBorder)
            // Without thumb states only the first item is drawn
            if (states == null) return
        }
    }

    fun renderItem(
        g: Graphics2D,
        size: Dimension?,
        item: WatermarkItem,
        imageBuffer: ImageData?,
        selected: Boolean,
        showBorder: Boolean
    ) {
        // A child graphics keeps one item's transform or clip changes from reaching the next item
        // or the caller's g.
        val g2 = g.create() as Graphics2D
        try {
            synchronized(item.getSyncRoot()) {
                // Only ImageListener items get image data, and only when a buffer is given; the
                // trial item never does.
                if (item is ImageListener && imageBuffer != null) {
                    item.onImageLoaded(imageBuffer)
                }
                // A null size throws here, and g2 is still disposed by the finally.
                item.paint(g2, size!!, selected, showBorder)
            }
        } finally {
            g2.dispose()
        }
    }
}
