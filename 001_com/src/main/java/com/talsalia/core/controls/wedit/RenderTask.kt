package com.talsalia.core.controls.wedit

import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.freeimage.ResampleFilter
import com.talsalia.reportException

import java.awt.Dimension
import java.awt.image.BufferedImage

import javax.swing.SwingWorker

/**
 * Resamples [scaler] to [size] off the event dispatch thread.
 *
 * When the worker finishes without being cancelled, `onDone(this, result)` is
 * called; if the result cannot be obtained, it is called with `null`.
 */
open class RenderTask(
    val size: Dimension,
    private val scaler: FreeImageBitmap?,
    private val onDone: (RenderTask, BufferedImage?) -> Unit,
) : SwingWorker<BufferedImage, Void>() {

    public override fun doInBackground(): BufferedImage? {
        val s = scaler
        if (isCancelled || s == null) return null
        val modSrc = s.resample(size.width, size.height, ResampleFilter.BILINEAR)
        if (isCancelled) {
            modSrc!!.dispose()
            return null
        }
        val temp = modSrc!!.toBufferedImage()
        modSrc.dispose()
        if (isCancelled) {
            temp?.flush()
            return null
        }
        return temp
    }

    public override fun done() {
        try {
            if (!isCancelled) onDone(this, get())
        } catch (ex: Exception) {
            reportException(ex)
            onDone(this, null)
        }
    }

}
