/*
 * Builds the font-picker preview and renders thumbnail images of fonts. Every call shares one
 * lazily created FontThumbList and one FontPreviewPanel, so each createPreview call reconfigures
 * the same list. It then returns either the list alone or the panel that holds it. renderSample
 * draws a descriptor's own name in that font, and it switches to the fallback font when the font
 * cannot show the name or measures with zero width.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.imaging.RenderStyles
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.freeimage.ImageFactory
import java.awt.Color
import java.awt.Component
import java.awt.Font
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import javax.swing.JComponent
import javax.swing.JPanel
import net.miginfocom.layout.CC

class FontThumbs {
    companion object {
        private const val MEASURE_TEXT = ""

        private val thumbListLazy = lazy { FontThumbList() }
        private val thumbList: FontThumbList by thumbListLazy
        private val panelLazy = lazy<JPanel> { FontPreviewPanel() }
        private val panel: JPanel by panelLazy

        /**
         * The list is reset before the item's text and font are applied. The TextItemListener is
         * then bound to this item, so it replaces the listener from any earlier call.
         */
        fun createPreview(item: TextWatermarkItem): JComponent {
            thumbList.reset()
            thumbList.setSampleText(item.getText())
            thumbList.listView().select(item.getFont())
            thumbList.refresh()
            thumbList.setListener(TextItemListener(item))
            val component: JComponent = if (FontListOptions.useBareList()) {
                thumbList
            } else {
                // The list goes in at index 0 with the grow, push and wrap constraints.
                panel.add(
                    thumbList as Component,
                    CC().grow().push().wrap(),
                    0,
                )
                panel
            }
            // Removing the component from its current parent lets the caller add it to a new
            // container.
            val parent = component.parent
            if (parent != null) {
                parent.remove(component as Component)
            }
            return component
        }

        fun getThumbListView(): FontThumbList {
            return thumbList
        }

        fun renderSample(
            fontDescriptor: FontDescriptor,
            width: Int,
            height: Int,
            force: Boolean,
            fallback: Font,
        ): BufferedImage {
            val image = ImageFactory.createImage(width, height, 24)
            val sampleText = fontDescriptor.fontName()
            val g = image.createGraphics()
            try {
                g.setRenderingHint(
                    RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
                )
                g.background = Color.white
                g.clearRect(0, 0, width, height)
                var font: Font
                // With force set, only folder fonts are drawn in their own font. Without force,
                // canDisplayUpTo returns -1 when every character can be shown, so any other value
                // selects the fallback.
                if (force && fontDescriptor !is FolderFontDescriptor) {
                    font = fallback
                } else {
                    font = fontDescriptor.font()
                    if (font.canDisplayUpTo(sampleText) >= 0) {
                        font = fallback
                    }
                }
                val emptySize = RenderStyles.measure(font, "")
                val targetSize = RenderStyles.measure(font, MEASURE_TEXT)
                // If either measurement has zero width, the descriptor is marked broken and the
                // fallback font is drawn instead.
                if (emptySize.width == 0 || targetSize.width == 0) {
                    fontDescriptor.markBroken()
                    font = fallback
                }
                RenderStyles.drawText(g, font, Rectangle(0, 0, width, height), sampleText)
                return image
            } finally {
                g.dispose()
            }
        }
    }
}
