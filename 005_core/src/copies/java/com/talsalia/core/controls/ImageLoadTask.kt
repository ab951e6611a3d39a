/*
 * Background job that renders one preview through PreviewRenderer and reports the result to a
 * ResultCallback keyed by path. The rendering runs on the calling thread, but every callback is
 * posted to the Swing event thread with invokeLater. The listener gets either an image, nothing,
 * or the exception that stopped the work.
 */
package com.talsalia.core.controls

import com.talsalia.reportException

import java.awt.image.BufferedImage

import javax.imageio.IIOException
import javax.swing.SwingUtilities

import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.imaging.ImageSource

/**
 * Task that loads a single thumbnail image.
 *
 * If [PreviewRenderer.isReusable] holds for the requested size and path,
 * [ResultCallback] receives `null`.
 *
 * Failures other than [IIOException] are reported; every failure is passed to [ResultCallback].
 */
class ImageLoadTask(
    private val loader: PreviewRenderer,
    private val path: String,
    private val size: Int,
    private val listener: ResultCallback<String>
) : ImageSource {

    override fun priority(): Int = 1

    override fun run() {
        val flag = Slider.flag()
        try {
            // When the renderer reports this size and path as reusable, the empty result is queued
            // first. The task then stops unless Slider.flag() returned a value, in which case
            // rendering continues.
            if (loader.isReusable(size, path)) {
                SwingUtilities.invokeLater { notifyCancelled() }
                if (flag == null) {
                    return
                }
            }

            val image =  loader.render(path, size)
            SwingUtilities.invokeLater { notifyLoaded(image) }

        } catch (e: Exception) {
            // An IIOException skips reportException but, like any other exception, still reaches
            // the listener.
            if (e !is IIOException) {
                reportException(ImageLoadException(errorMessage, e))
            }

            reportError(e)
        }
    }

    private fun reportError(e: Exception) {
        SwingUtilities.invokeLater { notifyFailed(e) }
    }

    private fun notifyCancelled() {
        listener.onResult(path, null, null)
    }

    private fun notifyLoaded(image: BufferedImage?) {
        listener.onResult(path, image, null)
    }

    private fun notifyFailed(e: Exception) {
        listener.onResult(path, null, e)
    }

    private companion object {
        private const val ENC_KEY = 19

        private val errorMessage: String = decode("")

        // XOR-decodes a string with a rolling seven-value key
        private fun decode(text: String): String {
            // Each character is XORed with ENC_KEY combined with one of seven values chosen by
            // index modulo 7, so the pattern repeats every seven characters.
            val chars = text.toCharArray()
            for (i in chars.indices) {
                val key = when (i % 7) {
                    0 -> 31
                    1 -> 82
                    2 -> 45
                    3 -> 106
                    4 -> 56
                    5 -> 23
                    else -> 117
                }
                chars[i] = (chars[i].code xor (ENC_KEY xor key)).toChar()
            }
            return String(chars).intern()
        }
    }
}
