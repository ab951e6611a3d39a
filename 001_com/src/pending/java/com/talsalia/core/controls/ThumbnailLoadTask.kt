package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ThumbnailListener
import com.talsalia.core.imaging.ImageJob
import com.talsalia.core.watermark.WatermarkModel
import javax.imageio.IIOException
import javax.swing.SwingUtilities

internal class ThumbnailLoadTask(private val index: Int,
                                private val size: Int,
                                private val callback: ThumbnailListener<Int>,
                                private val catalog: WatermarkModel) : ImageJob {

    override fun run() {
        try {
            val image = this.catalog.renderThumbnail(this.index, this.size, this.size * 2 / 3)
            SwingUtilities.invokeLater {
                this.callback.onThumbnail(this.index, image, null)
            }
        } catch (ex: Exception) {
            if (ex !is IIOException) {
                reportException(ThumbnailLoadException("", ex))
            }
            this.reportError(ex)
        }
    }

    private fun reportError(ex: Exception) {
        SwingUtilities.invokeLater {
            this.callback.onThumbnail(this.index, null, ex)
        }
    }

    override fun getPriority(): Int {
        return 1
    }
}
