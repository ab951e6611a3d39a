/*
 * Holds one FontThumbList shared by all text items and a panel that wraps it; both are created
 * lazily on first use. buildFontPanel rebinds that shared list to a text watermark item: it drops
 * old listeners, loads the item's text, font and style, scrolls the selection into view and starts
 * listening. It then returns the bare list when headless, or else the panel, detached from any
 * former parent. renderPreview draws a family's name in black on a white image, falling back to a
 * given font when the family's face cannot show the name or measures zero width.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.imaging.StrokeStyles
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.freeimage.ImageFactory
import net.miginfocom.layout.CC
import java.awt.Color
import java.awt.Font
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import javax.swing.JComponent
import javax.swing.JPanel

private val listLazy = lazy { FontThumbList() }
private val fontThumbList: FontThumbList get() = listLazy.value

/** The font list that the text items share. */
val sharedThumbList: FontThumbList get() = fontThumbList

private val panelLazy = lazy { FontDownloadPanelFactory() }
private val panel: JPanel get() = panelLazy.value

private val probeText: String = decodeProbeText("")

// XOR scrambling of the literal, keyed by position
private fun decodeProbeText(encoded: String): String {
    val chars = encoded.toCharArray()
    for (i in chars.indices) {
        val mask = when (i % 7) {
            0 -> 80
            1 -> 12
            2 -> 55
            3 -> 111
            4 -> 51
            5 -> 17
            else -> 31
        }
        // The mask repeats every seven characters and is XORed with 20 before being applied; the
        // result is interned, so equal strings share one instance.
        chars[i] = (chars[i].code xor (20 xor mask)).toChar()
    }
    return String(chars).intern()
}

fun buildFontPanel(selection: TextWatermarkItem): JComponent {
    // Listeners for the previous item are dropped first, so selection changes reach only the new
    // item.
    fontThumbList.clearListListeners()
    fontThumbList.setSampleText(selection.getText())
    fontThumbList.model.setSelectedItem(selection.getFont())
    fontThumbList.selector.styleIndex = selection.getFontSelection().styleIndex
    fontThumbList.ensureSelectionVisible()
    fontThumbList.addListListener(FontSelectionListener(selection))
    return if (isHeadless()) {
        fontThumbList
    } else {
        // Index 0 puts the list first in the panel, and grow with push lets it take the free
        // space.
        panel.add(fontThumbList, CC().grow().push().wrap(), 0)
        panel
    }.also { parent ->
        if (parent.getParent() != null) {
            parent.getParent().remove(parent)
        }
    }
}

fun renderPreview(descriptor: FontDescriptor, width: Int, height: Int, useDescriptorFont: Boolean, defaultFont: Font): BufferedImage {
    val image = ImageFactory.createImage(width, height, 24)
    val fontFamily = descriptor.getName()
    val g = image.createGraphics()

    try {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.background = Color.white
        g.clearRect(0, 0, width, height)
        g.color = Color.black

        var font: Font
        // When useDescriptorFont is true, any non-folder descriptor is drawn with defaultFont.
        // Otherwise the family's first style is used, unless canDisplayUpTo returns an index of 0
        // or more, which marks a character of the name that style cannot show.
        if (useDescriptorFont && descriptor !is FolderFontDescriptor) {
            font = defaultFont
        } else {
            val derived = descriptor.getFont()
            font = if (derived.canDisplayUpTo(fontFamily) >= 0) {
                defaultFont
            } else {
                derived
            }
        }

        // A face that measures zero width for either text is treated as unusable: the descriptor
        // is reset and defaultFont is used.
        val emptyRect = StrokeStyles.measure(font, "")
        val derivedRect = StrokeStyles.measure(font, probeText)
        // with a blank probe text every face measures 0 wide, which tells nothing about the face
        if (probeText.isNotEmpty() && (emptyRect.width == 0 || derivedRect.width == 0)) {
            descriptor.reset()
            font = defaultFont
        }

        StrokeStyles.drawText(g, font, Rectangle(0, 0, width, height), fontFamily)
    } finally {
        // The graphics context is disposed even if measuring or drawing throws.
        g.dispose()
    }
    return image
}
