/*
 * Builds a placeholder icon for a path. ThumbnailRenderer draws it at half the requested size, and
 * the result is centered on a size-by-size image from ImageFactory. The icon, or the caught
 * exception, goes to the callback on the Swing event thread, and failures are only logged.
 */
package com.talsalia.core.controls

import com.talsalia.FontException
import com.talsalia.core.ThumbnailRenderer
import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.freeimage.ImageFactory
import com.talsalia.logException
import java.awt.Color
import javax.swing.SwingUtilities

internal class PlaceholderLoadTask(
    private val host: StringItemFactory,
    private val path: String,
    private val size: Int,
    private val callback: ImageLoadCallback<String>
) : PrioritizedTask {

    override fun run() {
        try {
            // An empty path is turned into a FontException so that it takes the same logging and
            // callback path as a failed render.
            if (this.path == "") {
                throw FontException(emptyPathMessage)
            }

            val fileIcon = ThumbnailRenderer.render(this.path, this.size / 2, Color.white)

            // center the rendered image on a square canvas
            val icon = ImageFactory.createImage(this.size, this.size, 32)
            val g = icon.createGraphics()
            // The offsets split the leftover space evenly; a render 32 pixels wide on a 64-pixel
            // canvas lands at x = (64 - 32) / 2 = 16.
            g.drawImage(fileIcon,
                (icon.width - fileIcon.width) / 2,
                (icon.height - fileIcon.height) / 2,
                null)
            // The graphics context is released and the rendered source flushed once drawn, since
            // only icon is handed on.
            g.dispose()
            fileIcon.flush()

            SwingUtilities.invokeLater {
                this.callback.onImageLoaded(this.path, icon, null)
            }
        } catch (e1: Exception) {
            logException(e1)
            SwingUtilities.invokeLater {
                this.callback.onImageLoaded(this.path, null, e1)
            }
        }
    }

    /**
     * Fixed at 0, below ImageLoadTask's 100.
     */
    override val priority: Int
        get() = 0

    companion object {
        private val emptyPathMessage = ""
    }
}
