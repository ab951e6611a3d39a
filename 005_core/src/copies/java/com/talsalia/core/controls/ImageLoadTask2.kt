/*
 * Loads one image in the background and delivers the result on the Swing event thread. If the
 * renderer reports that its cached preview for this index and path can be reused, nothing is
 * loaded. The callback then receives a null image and a null error. On failure, the callback
 * receives the exception instead.
 */
package com.talsalia.core.controls

import com.talsalia.reportToRollbar
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.ImageLoader
import com.talsalia.core.imaging.ImageSource
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

class ImageLoadTask2(
    private val cache: PreviewRenderer,
    private val imagePath: String,
    private val index: Int,
    private val listener: ResultCallback<String>
) : ImageSource {
    companion object {
        private val errorMessage = ""
    }

    override val priority: Int
        get() = 100

    override fun run() {
        try {
            if (!cache.isReusable(index, imagePath)) {
                val image: BufferedImage = ImageLoader.load(imagePath, index)
                SwingUtilities.invokeLater { listener.onResult(imagePath, image, null) }
            } else {
                // The reuse case still calls back, so the callback is invoked once on each run.
                SwingUtilities.invokeLater { listener.onResult(imagePath, null, null) }
            }
        } catch (e: Exception) {
            // Unreadable image files are expected and not reported
            if (e !is IIOException) {
                reportToRollbar(ControlException(errorMessage, e))
            }
            // Every failure reaches the callback, whether or not it was reported.
            reportError(e)
        }
    }

    private fun reportError(e: Exception) {
        SwingUtilities.invokeLater { listener.onResult(imagePath, null, e) }
    }
}
