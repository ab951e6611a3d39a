/*
 * Keeps one lazily built FontThumbList that every caller shares. buildItemView resets that list,
 * loads it with a watermark item's text and font, and returns either the list or, while
 * FontRepository is not ready, a MigLayout panel holding it, after detaching the returned
 * component from any parent. renderFontPreview paints a descriptor's name on a white 24-bit image,
 * falling back to the supplied font when needed.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.AppState
import com.talsalia.core.imaging.ButtonTextPainter
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.freeimage.ImageFactory
import net.miginfocom.layout.CC
import net.miginfocom.swing.MigLayout
import java.awt.Color
import java.awt.Component
import java.awt.Font
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import javax.swing.JComponent
import javax.swing.JPanel

private val sharedThumbList: FontThumbList by lazy { FontThumbList() }

private val measureText = ""

private val panel: JPanel by lazy { JPanel(MigLayout()) }

fun buildItemView(item: TextWatermarkItem): JComponent {
    // Each item reuses the same list, so it is reset before the new query and font are applied.
    sharedThumbList.reset()
    sharedThumbList.setQuery(item.text)
    sharedThumbList.styleSelection.setFont(item.font)
    sharedThumbList.load()
    sharedThumbList.addListener(ItemListener(item))
    return if (FontRepository.isReady()) {
        sharedThumbList
    } else {
        // Index 0 places the list first, and grow and push make it fill the panel.
        panel.add(sharedThumbList as Component, CC().grow().push().wrap(), 0)
        panel
    }.also { it.parent?.remove(it) }
}

fun renderFontPreview(descriptor: FontDescriptor, width: Int, height: Int, preferFont: Boolean, font: Font): BufferedImage {
    val result = ImageFactory.create(width, height, 24)
    val text = descriptor.name
    val ids = FontCatalog.cachedIds
    val g = result.createGraphics()
    try {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.background = Color.white
        g.clearRect(0, 0, width, height)
        // With preferFont set, non-folder descriptors use the given font. Otherwise the
        // descriptor's font is kept only when canDisplayUpTo returns a negative value, meaning it
        // can draw the whole name.
        var nfont = if (preferFont && descriptor !is FolderFontDescriptor) font else descriptor.font.takeIf { it.canDisplayUpTo(text) < 0 } ?: font
        val sizeWithMatch = ButtonTextPainter.measure(nfont, "")
        val sizeWithoutMatch = ButtonTextPainter.measure(nfont, measureText)
        // A font that measures nothing cannot be previewed; fall back to the given font.
        if (sizeWithMatch.width == 0 || sizeWithoutMatch.width == 0) {
            descriptor.reset()
            nfont = font
        }
        val paint = nfont
        ButtonTextPainter.paint(g, paint, Rectangle(0, 0, width, height), text)
    } finally {
        g.dispose()
    }
    if (!AppState.isActive()) {
        FontCatalog.cachedIds = IntArray(3)
    }
    return result
}

fun getFontThumbList(): FontThumbList = sharedThumbList
