package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbGridGeometry
import com.talsalia.core.controls.thumblist.ThumbnailCallback
import com.talsalia.core.imaging.PrioritizedRunnable
import com.talsalia.core.lnf.DisplayScale
import com.talsalia.reportError
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities
import kotlin.math.roundToInt

internal class ThumbnailLoadTask(
    val host: ThumbnailSettings,
    private val descriptor: FontDescriptor,
    private val callback: ThumbnailCallback<FontDescriptor>,
    private val thumbList: ThumbGridGeometry<*>
) : PrioritizedRunnable {

    override fun getPriority(): Int = 0

    override fun run() {
        try {
            var width = thumbList.cellWidth
            var height = thumbList.cellHeight
            if (DisplayScale.isScaled()) {
                val sf = DisplayScale.getScaleFactor()
                width = (width * sf).roundToInt()
                height = (height * sf).roundToInt()
            }
            val thumb: BufferedImage = FontThumbPreviews.renderFontPreview(
                descriptor, width, height, ThumbnailSettings.isBold(host), ThumbnailSettings.font(host)
            )
            SwingUtilities.invokeLater {
                callback.onThumbnailReady(descriptor, thumb, null)
            }
        } catch (ex: Exception) {
            reportError(ThumbnailLoadException(ERROR, ex))
            SwingUtilities.invokeLater {
                callback.onThumbnailReady(descriptor, null, ex)
            }
        }
    }

    companion object {
        private const val ERROR: String = ""
    }
}
