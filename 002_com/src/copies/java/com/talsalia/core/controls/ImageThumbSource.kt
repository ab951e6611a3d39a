/*
 * Supplies watermark-template thumbnails asynchronously. Each request queues a ThumbnailTask on
 * the inherited executor and returns a ThumbnailResult handle at once. The task reports back later
 * through the callback.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbnailResult
import com.talsalia.core.watermark.WatermarkTemplate
import java.awt.image.BufferedImage

class ImageThumbSource :
    ThumbExecutor<WatermarkTemplate>(1) {

    private var image: BufferedImage? = null

    fun setImage(image: BufferedImage) {
        // The previous image is flushed before being replaced.
        this.image?.flush()
        this.image = image
    }

    override fun loadThumb(
        key: WatermarkTemplate,
        width: Int,
        callback: ImageLoadCallback<WatermarkTemplate>
    ): ThumbnailResult {
        val task = ThumbnailTask(this, key, width, callback)
        submit(task)
        return ThumbnailResult(task, width)
    }
}
