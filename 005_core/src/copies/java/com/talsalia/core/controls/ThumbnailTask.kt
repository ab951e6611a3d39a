/*
 * Background job that renders one thumbnail for an index and hands the outcome to a ResultCallback
 * on the Swing event thread. A success passes the image with a null error, and a failure passes a
 * null image with the exception. Any exception other than an image-read IIOException is also
 * reported, wrapped in a ControlException.
 */
package com.talsalia.core.controls

import com.talsalia.reportException
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.ImageSource
import com.talsalia.core.watermark.Operation
import java.awt.image.BufferedImage
import javax.imageio.IIOException
import javax.swing.SwingUtilities

/**
 * Runnable chargé de calculer des vignettes hors du thread d'affichage
 *
 */
internal class ThumbnailTask(private val index: Int, private val size: Int, private val listener: ResultCallback<Int>, private val renderer: Operation) : ImageSource {

    override val priority: Int
        get() = 1

    private val errorMessage: String
        get() {
            return ""
        }

    override fun run() {
        try {
            // Height is two thirds of the width by integer division, so a size of 120 renders at
            // 120 by 80.
            val image = renderer.renderThumbnail(index, size, size * 2 / 3)
            // The callback runs through invokeLater, so listeners can touch Swing components
            // directly.
            SwingUtilities.invokeLater { deliverImage(this, image) }
        } catch (x: Exception) {
            // Les erreurs de lecture d'image ne sont pas remontées
            if (x !is IIOException) {
                reportException(ControlException(errorMessage, x))
            }
            // Every failure, including the unreported read errors, still reaches the listener as
            // an error result.
            reportError(x)
        }
    }

    private fun reportError(ex: Exception) {
        SwingUtilities.invokeLater { deliverError(this, ex) }
    }

    companion object {
        /**
         * Takes the task explicitly so the posted lambdas can reach its private index and
         * listener.
         */
        private fun deliverImage(f: ThumbnailTask, image: BufferedImage?) {
            f.listener.onResult(f.index, image, null)
        }

        private fun deliverError(f: ThumbnailTask, ex: Exception) {
            f.listener.onResult(f.index, null, ex)
        }
    }

}
