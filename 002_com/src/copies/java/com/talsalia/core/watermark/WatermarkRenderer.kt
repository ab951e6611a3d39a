package com.talsalia.core.watermark

import com.talsalia.core.ResourceKey
import com.talsalia.core.ResourceStrings
import com.talsalia.core.imaging.Attributes
import com.talsalia.core.watermark.items.BackgroundFilter
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/**
 * Draws all given watermark items onto the given image, using the given attributes for the items that need them,
 * and, if addNag is true, the default nag message on top of them.
 */
fun renderToImage(image: BufferedImage, attributes: Attributes?, items: List<WatermarkItem>, noTarget: Boolean, addNag: Boolean) {
    val g = image.createGraphics()
    try {
        renderItems(g, image, attributes, items, noTarget, addNag)
    } finally {
        g.dispose()
    }
}

fun renderItems(g: Graphics2D, image: BufferedImage, attributes: Attributes?, items: List<WatermarkItem>, noTarget: Boolean, addNag: Boolean) {
    val size = Dimension(image.width, image.height)
    drawItems(g, size, items, attributes, false, noTarget)
    if (addNag)
        renderDefaultWatermark(g, image, size)
}

fun renderDefaultWatermark(g: Graphics2D, image: BufferedImage, size: Dimension?) {
    drawItem(g, size, createDefaultTextItem(image), null, false, false)
}

/** Create a text item according to the given base image size. */
private fun createDefaultTextItem(image: BufferedImage): TextWatermarkItem {
    val item = TextWatermarkItem()
    item.text = ResourceStrings.get(ResourceKey.NAG_TEXT)

    val configValue = WatermarkDocument.defaultFlag()
    item.fontSize = 150

    // The font size is given relative to the item's box size.
    val size = item.boxSize
    if (image.width >= image.height) {
        item.relativeFontSize = image.height / 40.0 / size.height
        if (configValue == 0)
            item.relativeFontSize = image.height / 80.0 / size.height
    } else {
        item.relativeFontSize = image.height / 80.0 / size.height
    }
    item.anchor = Anchor.SOUTH
    item.lineHeight = item.boxSize.height / 5
    item.filter = BackgroundFilter(0.25, 1.0, Color(0x66000000, true))
    return item
}

/**
 * Draws all given watermark items, one after another, onto the given graphics.
 */
fun drawItems(g: Graphics2D, size: Dimension?, items: List<WatermarkItem>, attributes: Attributes?, shownEverywhere: Boolean, displayOnly: Boolean) {
    val noTarget = WatermarkDocument.renderFlag()
    for (item in items) {
        drawItem(g, size, item, attributes, shownEverywhere, displayOnly)
        if (noTarget != 0) break
    }
}

fun drawItem(g: Graphics2D, size: Dimension?, item: WatermarkItem, attributes: Attributes?, shownEverywhere: Boolean, displayOnly: Boolean) {
    @Suppress("NAME_SHADOWING")
    val g = g.create() as Graphics2D
    try {
        synchronized(item.lock) { // the item's state must not change while it is painted
            if (item is WatermarkRenderer2)
                item.render(attributes)
            item.paint(g, size!!, shownEverywhere, displayOnly)
        }
    } finally {
        g.dispose()
    }
}
