/*
 * Background task that loads a file thumbnail at a given size and reports it to a listener on the
 * Swing event thread. The load is skipped when the owning renderer says its existing image can be
 * reused. Each run ends in one callback, carrying an image, an error, or neither.
 */
package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.imaging.PrioritizedTask
import javax.imageio.IIOException
import javax.swing.SwingUtilities

class ImageLoadTask3(private val owner: PreviewRenderer, private val path: String, private val size: Int, private val listener: ResultCallback<String>) :
    PrioritizedTask {
    override fun getPriority(): Int {
        // The priority is 100, against 1 for the catalog thumbnail task and 0 for the preview
        // task.
        return 100
    }

    override fun run() {
        try {
            if (!this.owner.isReusable(this.size, this.path)) {
                val image = ImageFiles.loadThumbnail(this.path, this.size)
                SwingUtilities.invokeLater {
                    this.listener.onResult(this.path, image, null)
                }
                return
            }
            // Skipped loads report neither an image nor an error
            SwingUtilities.invokeLater {
                this.listener.onResult(this.path, null, null)
            }

        } catch (ex: Exception) {
            // Image-decoding I/O errors skip the error reporter but still reach the listener.
            if (ex !is IIOException) {
                reportException(ControlsException("", ex))
            }
            reportError(ex)
        }
    }

    private fun reportError(ex: Exception) {
        SwingUtilities.invokeLater {
            this.listener.onResult(this.path, null, ex)
        }
    }
}
