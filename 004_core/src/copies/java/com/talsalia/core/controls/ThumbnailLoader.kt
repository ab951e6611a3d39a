/*
 * Loads one thumbnail through the ImageLoader as a LoadTask of priority 1 and passes each outcome
 * to the ThumbnailCallback with invokeLater, so results arrive on the Swing event thread as (path,
 * image, error) with the unused slots null.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbnailCallback
import com.talsalia.core.imaging.LoadTask
import com.talsalia.reportError
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

class ThumbnailLoader(val loader: ImageLoader, private val path: String, private val targetSize: Int,
                      private val callback: ThumbnailCallback<String>) : LoadTask {
    override val priority: Int
        get() = 1

    override fun run() {
        try {
            // State is read once, before the cache check; after a cache hit the task returns early
            // only when this value is 0, and otherwise it goes on to load the image and report it
            // as well.
            val currentState: Int = Slider.state
            // Already cached: report without an image instead of loading
            if (loader.hasCached(targetSize, path)) {
                notifyStarted()
                if (currentState == 0) {
                    return
                }
            }
            val image: BufferedImage = loader.load(path, targetSize)
            notifyLoaded(image)
        } catch(any: Exception) {
            // An IIOException skips reportError, but every failure still reaches the callback with
            // a null image.
            if(any !is IIOException) {
                reportError(LoadException(errorMessage, any))
            }
            showError(any)
        }
    }

    private fun notifyStarted() {
        SwingUtilities.invokeLater { callback.onResult(path, null, null) }
    }

    private fun showError(any: Exception) {
        SwingUtilities.invokeLater { callback.onResult(path, null, any) }
    }

    private fun notifyLoaded(image: BufferedImage) {
        SwingUtilities.invokeLater { callback.onResult(path, image, null) }
    }

    companion object{
        private const val errorMessage : String = ""
    }
}
