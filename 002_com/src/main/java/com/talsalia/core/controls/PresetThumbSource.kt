/*
 * Queues thumbnail renders keyed by integer index. createTask builds a ThumbnailLoadTask bound to
 * the shared watermark model, passes it to execute, and returns a RenderResult that wraps the task
 * and its size.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.WatermarkModel

internal class PresetThumbSource(private val watermark: WatermarkModel) : ThumbTaskQueue<Int>(1) {

    override fun createTask(key: Int, size: Int, callback: ResultCallback<Int>): RenderResult? {
        // Keys the listener reports as hidden get null and no task; without a listener, every key
        // is rendered.
        if (this.listener != null && !this.listener!!.isItemVisible(key)) return null

        val task: PrioritizedTask = this.createRenderTask(key, size, callback)
        this.execute(task)
        return RenderResult(task, size)
    }

    private fun createRenderTask(
        key: Int,
        size: Int,
        callback: ResultCallback<Int>
    ): PrioritizedTask {
        return ThumbnailLoadTask(key, size, callback, this.watermark)
    }
}
