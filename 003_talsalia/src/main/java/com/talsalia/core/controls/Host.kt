package com.talsalia.core.controls

import com.talsalia.core.Licensing
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkRenderer
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.Toolkit
import java.awt.image.BufferedImage
import java.io.IOException
import javax.swing.JComponent
import kotlin.math.min

/**
 * The preview of [watermark]: the picture of its first file (a frame, for a video) with the watermark drawn
 * as it will be written, the free edition's stamp included.
 */
class Host(private val watermark: Flags) : JComponent() {
    private var image: BufferedImage? = null

    /** Draws the preview anew; throws when the file can't be read. */
    fun refresh() {
        val path = watermark.images.path(0)
        val format = ImageFiles.formatFor(path) ?: throw IOException("unsupported file: $path")
        val bitmap = format.readImage(path, false)
        val picture = bitmap.toBufferedImage() ?: run { bitmap.dispose(); throw IOException("no picture in $path") }
        val copy = BufferedImage(picture.width, picture.height, BufferedImage.TYPE_INT_RGB)
        copy.createGraphics().apply { drawImage(picture, 0, 0, null); dispose() }
        bitmap.dispose()
        WatermarkRenderer.renderToImage(copy, format.createImageSource(path), watermark.itemsFor(path), false,
            Licensing.isLimited())
        release()
        image = copy
        revalidate()
        repaint()
    }

    /** Lets the picture go. */
    fun release() {
        image?.flush()
        image = null
    }

    private fun scale(): Double {
        val picture = image ?: return 1.0
        val screen = Toolkit.getDefaultToolkit().screenSize
        return min(1.0, min(screen.width * 0.8 / picture.width, screen.height * 0.8 / picture.height))
    }

    override fun getPreferredSize(): Dimension {
        val picture = image ?: return Dimension(320, 240)
        val scale = scale()
        return Dimension((picture.width * scale).toInt(), (picture.height * scale).toInt())
    }

    override fun paintComponent(g: Graphics) {
        val picture = image ?: return
        val g2 = g as Graphics2D
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        g2.drawImage(picture, 0, 0, width, height, null)
    }
}
