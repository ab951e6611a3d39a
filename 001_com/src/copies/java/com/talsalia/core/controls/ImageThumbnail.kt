/*
 * Thumbnail source for watermarks that holds one shared image; each createTask call builds a
 * render task, queues it on this source and returns it wrapped with its index in a ThumbTask.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ItemSource
import com.talsalia.core.controls.thumblist.ThumbTask
import com.talsalia.core.controls.thumblist.ThumbnailListener
import com.talsalia.core.watermark.AbstractWatermark
import java.awt.image.BufferedImage

class ImageThumbnail : ItemSource<AbstractWatermark>(1) {
    private var image: BufferedImage? = null

    /**
     * Flushes the previous image to release its resources before storing the new reference; the
     * first call has nothing to flush.
     */
    fun setImage(img: BufferedImage) {
        image?.flush()
        image = img
    }

    override fun createTask(
        item: AbstractWatermark,
        index: Int,
        listener: ThumbnailListener<AbstractWatermark>
    ): ThumbTask {
        val task = ThumbnailRenderTask(this, item, index, listener)
        this.enqueue(task)
        return ThumbTask(task, index)
    }

    companion object {
        /**
         * Returns the current image, or null until setImage has run.
         */
        @JvmStatic
        fun getImage(thumbnail: ImageThumbnail): BufferedImage? = thumbnail.image
    }
}
