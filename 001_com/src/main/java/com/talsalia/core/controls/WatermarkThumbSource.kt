package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.watermark.WatermarkModel

/** Thumbnails of the saved watermarks of [model] (the item is the index), drawn by the model. */
class WatermarkThumbSource(private val model: WatermarkModel) : ThumbTaskQueue<Int>(1) {

    override fun createTask(item: Int, version: Int, callback: ResultCallback<Int>): RenderResult {
        val task = ThumbnailLoadTask(item, version, callback, model)
        execute(task)
        return RenderResult(task, version)
    }
}
