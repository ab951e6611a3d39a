/*
 * Background task that loads one thumbnail through a ThumbnailCache and passes the outcome to a
 * ThumbnailCallback on the Swing event thread. If the cache reports this index and path as
 * cancelled, nothing is loaded and the callback gets a null image.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbnailCallback
import com.talsalia.core.imaging.PrioritizedRunnable
import com.talsalia.reportError
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

class ImageLoadTask(
        private val loader: ThumbnailCache,
        private val path: String,
        private val index: Int,
        private val listener: ThumbnailCallback<String>
) : PrioritizedRunnable {
    override fun getPriority(): Int {
        return 1
    }

    override fun run() {
        try {
            if (loader.isCancelled(index, path)) {
                SwingUtilities.invokeLater { notifyCleared(this) }
            } else {
                val image = loader.load(path, index)
                SwingUtilities.invokeLater { notifyLoaded(this, image) }
            }
        } catch (e: Exception) {
            // Unreadable image files are expected and not reported
            if (e !is IIOException)
                reportError(ImageLoadException("", e))
            // Runs for every caught exception, reported or not, so the callback still hears of the
            // failure.
            notifyFailure(e)
        }
    }

    private fun notifyFailure(e: Exception?) {
        SwingUtilities.invokeLater { notifyFailed(this, e) }
    }

    /**
     * Each path calls onResult with the path. A cancel and a failure differ only in whether the
     * error argument is null.
     */
    companion object {
        private fun notifyLoaded(c: ImageLoadTask, image: BufferedImage) {
            c.listener.onResult(c.path, image, null)
        }

        private fun notifyCleared(c: ImageLoadTask) {
            c.listener.onResult(c.path, null, null)
        }

        private fun notifyFailed(c: ImageLoadTask, e: Exception?) {
            c.listener.onResult(c.path, null, e)
        }
    }
}
