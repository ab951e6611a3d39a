/*
 * Builds the font picker for a text watermark item and draws the preview image for each font
 * entry. One lazily created FontThumbList is shared by every caller. createThumbComponent reloads
 * that list with the item's text and font, attaches a FontSelectionListener for the item, and
 * returns either the list alone or a panel with the list above a size control and a font selector.
 * renderPreview draws a font's name on a white image in that face, and uses the base font when the
 * face cannot be used.
 */
@file:JvmName("FontThumbPanels")

package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.ListenerBroadcaster
import com.talsalia.core.imaging.Strokes
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.freeimage.ImageAllocator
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

private val probeText: String = ""

private val thumbList: FontThumbList by lazy { FontThumbList() }

/**
 * Built only once. The list is inserted at index 0 later, so the sizer and the selector end up on
 * the second row.
 */
private val panel: JPanel by lazy {
    val sizer = FontThumbSizer()
    sizer.setSize(thumbList.previewSize)
    val result = JPanel()
    result.layout = MigLayout("", "0[grow, push]4[]0", "0[grow, push]0[]0")
    result.add(sizer as Component, "gapright 4, pushx, growx")
    result.add(FontSelector() as Component, "grow")
    result
}

fun createThumbComponent(item: TextWatermarkItem): JComponent {
    // The list is shared, so the previous item's state is cleared before this one is loaded, and
    // the listener is set only after the list is filled.
    thumbList.reset()
    thumbList.setSampleText(item.getText())
    thumbList.fontSelector.setFont(item.getFont())
    thumbList.setList()
    thumbList.setListener(FontSelectionListener(item))

    val component: JComponent
    if (ThumbMode.isDirect) {
        component = thumbList as JComponent
    } else {
        panel.add(thumbList as Component, CC().grow().push().wrap(), 0)
        component = panel as JComponent
    }

    // Detaches the component from any earlier container so the caller can add it again.
    if (component.parent != null) {
        component.parent.remove(component)
    }
    return component
}

fun renderPreview(
    item: FontDescriptor,
    width: Int,
    height: Int,
    textOnly: Boolean,
    baseFont: Font
): BufferedImage {
    FontManager.getScratch()
    val buffer = ImageAllocator.allocate(width, height, 24)
    val name = item.getName()
    val g2 = buffer.createGraphics()
    try {
        g2.setRenderingHint(
            RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON
        )
        g2.setBackground(Color.WHITE)
        g2.clearRect(0, 0, width, height)

        // fall back to the base font when the face cannot render its own name
        var textFont: Font = if (textOnly && item !is FolderFontDescriptor) {
            baseFont
        } else {
            val loaded = item.loadFont()
            // canDisplayUpTo returns -1 only when every character of the name can be drawn. Any
            // index means the base font is used instead.
            if (loaded.canDisplayUpTo(name) >= 0) {
                baseFont
            } else {
                loaded
            }
        }

        // a face that measures to zero width is unusable
        val blankDim = Strokes.measure(textFont, "")
        val sampleDim = Strokes.measure(textFont, probeText)
        if (blankDim.width == 0 || sampleDim.width == 0) {
            item.markBroken()
            textFont = baseFont
        }
        Strokes.drawText(
            g2,
            textFont,
            Rectangle(0, 0, width, height),
            name
        )
    } finally {
        // Released in finally, so the graphics context is still freed if loading or measuring
        // fails.
        g2.dispose()
    }
    if (ListenerBroadcaster.isEnabled) {
        FontManager.setScratch(arrayOfNulls<String>(2))
    }

    return buffer
}

val sharedThumbList: FontThumbList
    get() = thumbList
