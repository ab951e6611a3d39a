/*
 * Renders one preview image off the event thread and reports one outcome to a ResultCallback,
 * always through invokeLater so the listener runs on the Swing event thread. The outcome is either
 * the title with no image and no error, the title with the rendered image, or the title with the
 * exception. The priority is fixed at 1.
 */
package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.PrioritizedTask
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

/**
 * Loads one thumbnail image and passes the result to the listener on the event thread.
 */
class ImageLoadTask2(
    private val imageLoader: PreviewRenderer,
    private val imageTitle: String,
    private val originalWidth: Int,
    private val listener: ResultCallback<String>
) : PrioritizedTask {
    private val label: String get() = ""
    override fun getPriority(): Int {
        return 1
    }

    public override fun run() {
        try {
            // Rendering is skipped when the loader says output for this width and title can be
            // reused, and the callback then gets a null image and a null error.
            if (imageLoader.isReusable(originalWidth, imageTitle)) {
                SwingUtilities.invokeLater(Runnable { notifyCleared(this@ImageLoadTask2) })
                return
            }
            val resized: BufferedImage = imageLoader.render(imageTitle, originalWidth)
            SwingUtilities.invokeLater(Runnable { notifyLoaded(this@ImageLoadTask2, resized) })
        } catch (anyException: Exception) {
            // An IIOException is not reported here, but every caught exception still reaches the
            // listener through showError.
            if (anyException !is IIOException) reportException(ControlsException(label, anyException))
            showError(anyException)
        }
    }

    private fun showError(anyException: Exception) {
        SwingUtilities.invokeLater(Runnable { notifyFailed(this@ImageLoadTask2, anyException) })
    }

    /**
     * Each helper takes the task as a parameter to read its private fields, and passes the title
     * first so the listener can match the result.
     */
    companion object {
        private fun notifyCleared(instance: ImageLoadTask2) {
            instance.listener.onResult(instance.imageTitle, null, null)
        }

        private fun notifyLoaded(instance: ImageLoadTask2, resized: BufferedImage) {
            instance.listener.onResult(instance.imageTitle, resized, null)
        }

        private fun notifyFailed(instance: ImageLoadTask2, anyException: Exception) {
            instance.listener.onResult(instance.imageTitle, null, anyException)
        }
    }
}
