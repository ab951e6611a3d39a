/*
 * Renders one thumbnail for a request id on a worker thread and hands the outcome back to the
 * Swing event thread. It runs as a PrioritizedTask, and the callback is the only route out. A
 * success delivers the image with a null error, and a failure delivers a null image with the
 * exception.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.WatermarkContext
import com.talsalia.reportException
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

internal class ImageLoadTask3(
    private val requestId: Int,
    private val height: Int,
    private val callback: ImageLoadCallback<Int>,
    private val renderer: WatermarkContext
) : PrioritizedTask {
    override fun priority(): Int = 1

    override fun run() {
        try {
            // The third argument is two thirds of height under integer division. For example, a
            // height of 100 gives 66.
            val bufferedImage: BufferedImage = renderer.renderThumbnail(requestId, height, (height * 2) / 3)
            // The callback runs on the event thread, never on the worker, so it can touch Swing
            // components directly.
            SwingUtilities.invokeLater {
                callback.onResult(requestId, bufferedImage, null)
            }
        } catch (e: Exception) {
            // An IIOException is not reported, but the callback still receives it in the following
            // line.
            if (e !is IIOException) {
                reportException(ImageLoadException(errorMessage, e))
            }
            notifyFailure(e)
        }
    }

    private fun notifyFailure(e: Exception) {
        SwingUtilities.invokeLater {
            callback.onResult(requestId, null, e)
        }
    }

    companion object {
        private val errorMessage: String = ""
    }
}
