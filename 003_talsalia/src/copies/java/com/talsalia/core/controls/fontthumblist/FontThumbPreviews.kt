package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.imaging.RenderUtil
import com.talsalia.core.watermark.items.TextWatermarkItem
import com.talsalia.freeimage.ImageBuffers
import java.awt.Color
import java.awt.Font
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import javax.swing.JComponent
import javax.swing.JPanel
import net.miginfocom.layout.CC

/**
 * Renders thumbnail previews of fonts for the font thumb list
 * and manages the font list panel lifecycle.
 */
object FontThumbPreviews {
    private const val sampleText = ""

    /** Panel that holds the font list together with the download button. */
    private val panel: JPanel by lazy { FontDownloadPanelFactory() }

    /** Shared font thumb list, created on first use. */
    val fontThumbList: FontThumbList by lazy { FontThumbListInit() }

    fun attachFontList(item: TextWatermarkItem): JComponent {
        fontThumbList.removeAllListeners()
        fontThumbList.isItemVisible(item.text)
        fontThumbList.model.setSelected(item.fontName)
        fontThumbList.ensureSelectedVisible()
        fontThumbList.addListener(FontItemListener(item))

        val comp: JComponent = if (FontLists.hideDownloadPanel()) {
            fontThumbList
        } else {
            panel.add(fontThumbList, CC().grow().push().wrap(), 0)
            panel
        }

        comp.parent?.remove(comp)
        return comp
    }

    fun renderFontPreview(
        descriptor: FontDescriptor,
        width: Int,
        height: Int,
        useFont: Boolean,
        font: Font
    ): BufferedImage {
        val image = ImageBuffers.create(width, height, 24)
        val g2 = image.createGraphics()

        try {
            g2.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON
            )
            g2.background = Color.WHITE
            g2.clearRect(0, 0, width, height)

            val text = descriptor.previewText
            var f: Font

            // Use the given font unless the descriptor's own font is wanted
            if (useFont && descriptor !is FolderFontDescriptor) {
                f = font
            } else {
                // The descriptor's own font, unless it cannot display the text
                f = descriptor.font
                if (f.canDisplayUpTo(text) >= 0) {
                    f = font
                }
            }

            // A font that renders blank text is flagged and replaced
            val blank = RenderUtil.measureText(f, "")
            val sample = RenderUtil.measureText(f, sampleText)
            if (blank.width == 0 || sample.width == 0) {
                descriptor.markUnrenderable()
                f = font
            }

            RenderUtil.drawText(g2, f, Rectangle(0, 0, width, height), text)
        } finally {
            g2.dispose()
        }

        return image
    }
}
