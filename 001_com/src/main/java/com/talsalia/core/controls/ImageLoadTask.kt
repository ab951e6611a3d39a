package com.talsalia.core.controls

import com.talsalia.core.WatermarkException2
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.freeimage.ImageFactory
import com.talsalia.reportException
import java.awt.Color
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

/**
 * An image job that builds a square thumbnail for [path].
 *
 * Loads [path] at half [size] and centres it on a [size]x[size] image. On
 * success the thumbnail is delivered to [listener] on the event-dispatch thread;
 * on any failure (including a blank path) the error is reported and delivered
 * instead, also on the event-dispatch thread.
 */
internal class ImageLoadTask(
    private val controller: TextRenderTask,
    private val path: String,
    private val size: Int,
    private val listener: ResultCallback<String>
) : PrioritizedTask {

    override fun getPriority(): Int = 0

    override fun run() {
        try {
            if (path == "") {
                // Blank path: fail with an error instead of loading.
                throw WatermarkException2(errorMessage)
            }
            // Load the source image at half the target size and centre it
            // on a size x size image.
            val src = ImageFiles.loadThumbnail(path, size / 2, Color.WHITE)
            val canvas: BufferedImage = ImageFactory.createImage(size, size, 32)
            val g2d: Graphics2D = canvas.createGraphics()
            g2d.drawImage(src, (canvas.width - src.width) / 2, (canvas.height - src.height) / 2, null)
            g2d.dispose()
            src.flush()
            SwingUtilities.invokeLater {
                listener.onResult(path, canvas, null)
            }
        } catch (e: Exception) {
            reportException(e)
            SwingUtilities.invokeLater {
                listener.onResult(path, null, e)
            }
        }
    }

    companion object {
        private val errorMessage: String = decodeErrorMessage()

        private fun decodeErrorMessage(): String {
            val ca = "".toCharArray()
            for (i in ca.indices) {
                ca[i] = (ca[i].code xor (28 xor when {
                    i % 7 == 0 -> 68
                    i % 7 == 1 -> 28
                    i % 7 == 2 -> 24
                    i % 7 == 3 -> 105
                    i % 7 == 4 -> 5
                    i % 7 == 5 -> 40
                    else -> 47
                })).toChar()
            }
            return String(ca).intern()
        }
    }
}
