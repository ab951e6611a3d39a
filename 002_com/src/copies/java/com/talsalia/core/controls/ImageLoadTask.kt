/*
 * Loads the image at a path at a given size and hands the result to the callback on the Swing
 * event thread, as an image, as nothing, or as the caught exception. Exceptions other than
 * IIOException are also reported, wrapped in ImageLoadException.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.imaging.ImageLoader
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.reportException
import javax.imageio.IIOException
import javax.swing.SwingUtilities

class ImageLoadTask(
    private val cache: WatermarkThumbnailLoader,
    private val path: String,
    private val size: Int,
    private val callback: ImageLoadCallback<String>,
) : PrioritizedTask {
    private val errorMessage = ""

    /**
     * Fixed at 100, above the 0 that PlaceholderLoadTask returns.
     */
    override val priority: Int
        get() = 100

    override fun run() {
        try {
            // nothing to load: notify the callback without an image
            if (this.cache.needsLoad(this.size, this.path)) {
                // When needsLoad answers true, the callback gets neither image nor error, and
                // ImageLoader is never called.
                SwingUtilities.invokeLater { this.callback.onImageLoaded(this.path, null, null) }
                return
            }

            // load the image
            val image = ImageLoader.load(this.path, this.size)
            SwingUtilities.invokeLater { this.callback.onImageLoaded(this.path, image, null) }
        } catch (e: Exception) {
            // unreadable images are expected and not reported
            if (e !is IIOException) {
                reportException(ImageLoadException(this.errorMessage, e))
            }
            // Every failure, whether reported or not, still reaches the callback with a null
            // image.
            postError(e)
        }
    }

    private fun postError(e: Exception) {
        SwingUtilities.invokeLater { this.callback.onImageLoaded(this.path, null, e) }
    }
}
