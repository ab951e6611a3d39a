package com.talsalia.core.controls.wedit

import com.talsalia.freeimage.NativeImage
import com.talsalia.reportError
import java.awt.Dimension
import javax.swing.SwingWorker

/**
 * Background worker for bilinear scaling of the current image.
 */
internal open class ImageScaleWorker
/**
 * Create worker.
 * @param size Expected size.
 * @param source Image to scale.
 * @param callback Callback function to be executed on completion.
 */
(
        /** Size of the image to create. */
        val size: Dimension,
        /** The source image. */
        private val source: NativeImage?,
        /** Callback function when finished. */
        private val callback: (ImageScaleWorker, java.awt.image.BufferedImage?) -> Unit) : SwingWorker<java.awt.image.BufferedImage, Void>() {

    public override fun doInBackground(): java.awt.image.BufferedImage? {
        if (isCancelled || source == null) {
            return null
        }
        // Resample with FreeImage
        val resampled = source.resample(size.width, size.height, com.talsalia.freeimage.ResampleMode.BILINEAR)
        if (isCancelled) {
            resampled!!.release()
            return null
        }
        // Convert the resampled image to a BufferedImage
        val newImage = resampled!!.toBufferedImage()
        resampled.release()
        // A cancellation may have occurred while generating the buffered image
        if (isCancelled && newImage != null) {
            newImage.flush()
            return null
        }
        return newImage
    }

    public override fun done() {
        try {
            if (!isCancelled) {
                callback(this, get())
            }
        } catch (e: Exception) {
            reportError(e)
            callback(this, null)
        }

    }
}
