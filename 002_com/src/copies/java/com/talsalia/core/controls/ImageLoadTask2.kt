/*
 * Loads one thumbnail on a worker thread and hands the outcome to an ImageLoadCallback on the
 * Swing event thread, keyed by the image path. run asks the loader whether the entry is stale, has
 * it build the image, and posts an image, an empty result or an error through the companion
 * helpers.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.reportError
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

class ImageLoadTask2(
    private val loader: WatermarkThumbnailLoader,
    private val imagePath: String,
    private val cacheKey: Int,
    private val callback: ImageLoadCallback<String>,
) : PrioritizedTask {
    /**
     * WatermarkThumbnailLoader.load rejects a cache task whose priority is not strictly above this
     * value.
     */
    override fun getPriority(): Int {
        return 1
    }

    override fun run() {
        val callbackArgs: Array<String?>? = Slider.getCachedStrings()
        try {
            // True means the size no longer matches or the path is gone, so an empty result (null
            // image, null error) is posted.
            if (loader.needsLoad(cacheKey, imagePath)) {
                SwingUtilities.invokeLater { notifyEmpty(this) }
                if (callbackArgs == null) {
                    return
                }
            }
            val image = loader.createImage(imagePath, cacheKey)
            SwingUtilities.invokeLater { deliverImage(this, image) }
        } catch (exception: Exception) {
            // IIOException is delivered to the callback but not reported; every other exception is
            // both reported and delivered.
            if (exception !is IIOException) {
                reportError(LoadException(errorTag, exception))
            }
            notifyError(exception)
        }
    }

    private fun notifyError(e: Exception) {
        SwingUtilities.invokeLater { deliverError(this, e) }
    }

    companion object {
        private val errorTag: String
            get() {
                return ""
            }

        private fun notifyEmpty(task: ImageLoadTask2) {
            task.callback.onResult(task.imagePath, null, null)
        }

        private fun deliverImage(task: ImageLoadTask2, image: BufferedImage) {
            task.callback.onResult(task.imagePath, image, null)
        }

        private fun deliverError(task: ImageLoadTask2, ex: Exception) {
            task.callback.onResult(task.imagePath, null, ex)
        }
    }
}
