package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbnailResult
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.WatermarkContext

internal class PresetThumbSource(private val watermark: WatermarkContext) : ThumbExecutor<Int>(1) {

    /**
     * Keys the filter rejects get null, and no render is started for them.
     */
    override fun loadThumb(key: Int, size: Int, callback: ImageLoadCallback<Int>): ThumbnailResult? {
        if (this.keyFilter() != null && !this.keyFilter()!!.accepts(key)) return null

        val task: PrioritizedTask = this.createRenderTask(key, size, callback)
        // Submitted before returning. The result wraps this same task together with the requested
        // size.
        this.submit(task)
        return ThumbnailResult(task, size)
    }

    private fun createRenderTask(
        key: Int,
        size: Int,
        callback: ImageLoadCallback<Int>
    ): PrioritizedTask {
        return PresetThumbRenderTask(key, size, callback, this.watermark)
    }
}
