/*
 * Background task that renders the thumbnail of one catalog item and delivers it, or the
 * exception, to a callback on the Swing event thread, keyed by the item index.
 */
package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.WatermarkModel
import javax.imageio.IIOException
import javax.swing.SwingUtilities

internal class ThumbnailLoadTask(private val index: Int,
                                private val size: Int,
                                private val callback: ResultCallback<Int>,
                                private val catalog: WatermarkModel) : PrioritizedTask {

    override fun run() {
        try {
            // The height is two thirds of the width, using integer division: a size of 150 gives
            // 100, and 100 gives 66.
            val image = this.catalog.renderThumbnail(this.index, this.size, this.size * 2 / 3)
            SwingUtilities.invokeLater {
                this.callback.onResult(this.index, image, null)
            }
        } catch (ex: Exception) {
            // An IIOException goes only to the callback, while other exceptions are also reported.
            if (ex !is IIOException) {
                reportException(ControlsException("", ex))
            }
            this.reportError(ex)
        }
    }

    private fun reportError(ex: Exception) {
        SwingUtilities.invokeLater {
            this.callback.onResult(this.index, null, ex)
        }
    }

    override fun getPriority(): Int {
        return 1
    }
}
