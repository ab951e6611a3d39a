/*
 * Renders one font preview thumbnail off the Swing thread, using the thumb layout's item size, the
 * host's bold flag and the host's font. The image, or the exception if rendering fails, goes to
 * the callback through SwingUtilities.invokeLater, so the callback runs on the event dispatch
 * thread and not on the worker.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbLayout
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.lnf.DisplayScale
import com.talsalia.reportError
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities
import kotlin.math.roundToInt

internal class ThumbnailLoadTask(
    val host: ModelListener,
    private val descriptor: FontDescriptor,
    private val callback: ResultCallback<FontDescriptor>,
    private val thumbList: ThumbLayout<*>
) : PrioritizedTask {

    override fun getPriority(): Int = 0

    override fun run() {
        try {
            var width = thumbList.itemWidth
            var height = thumbList.itemHeight
            // On a hi-DPI display with scale factor 1.5, a 100 by 60 item renders at 150 by 90
            // pixels.
            if (DisplayScale.hiDpi) {
                val sf = DisplayScale.scaleFactor
                width = (width * sf).roundToInt()
                height = (height * sf).roundToInt()
            }
            val thumb: BufferedImage = renderPreview(
                descriptor, width, height, host.isBold, host.font
            )
            SwingUtilities.invokeLater {
                callback.onResult(descriptor, thumb, null)
            }
        } catch (ex: Exception) {
            reportError(FontThumbListException(ERROR, ex))
            SwingUtilities.invokeLater {
                callback.onResult(descriptor, null, ex)
            }
        }
    }

    companion object {
        private const val ERROR: String = ""
    }
}
