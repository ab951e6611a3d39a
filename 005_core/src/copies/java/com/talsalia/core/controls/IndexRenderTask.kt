/*
 * Queues one thumbnail job per integer index, all sharing the single Operation given at
 * construction. createTask casts the incoming key to Number and forwards it to load. load returns
 * null when the listener rejects the index. Otherwise it builds an IndexThumbnailJob, enqueues it
 * and wraps it in a RenderResult with the requested size.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.watermark.Operation

internal class IndexRenderTask (
    private val item: Operation
)
    : ThumbTaskQueue<Any>(1)
{
    fun load(index: Int, thumbnailSize: Int, callback: ResultCallback<Any>): RenderResult?
    {
        // Skip indexes that the listener does not accept
        if (listener != null && !listener!!.accepts(index)) return null
        val thumbnailRenderer = createJob(index, thumbnailSize, callback)
        enqueue(thumbnailRenderer)
        return RenderResult(thumbnailRenderer, thumbnailSize)
    }

    private fun createJob(
        index: Int,
        thumbnailSize: Int,
        callback: ResultCallback<Any>
    ): com.talsalia.core.imaging.ImageSource
    {
        return IndexThumbnailJob(index, thumbnailSize, callback, item)
    }

    override fun createTask(a: Any, i: Int, m: ResultCallback<Any>): RenderResult?
    {
        // A key that is not a Number fails here with ClassCastException, and a fractional value
        // such as 3.7 is truncated to index 3.
        return load((a as Number).toInt(), i, m)
    }
}
