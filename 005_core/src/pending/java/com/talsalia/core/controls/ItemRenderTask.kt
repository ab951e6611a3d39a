package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.lnf.DpiScale
import com.talsalia.core.watermark.items.ItemRenderer
import com.talsalia.core.watermark.items.WatermarkItem

internal class ItemRenderTask (private val item : WatermarkItem) : ThumbTaskQueue<ItemRenderer?>(1)
{
    val task: PresetThumbList
        get() = listener as PresetThumbList? ?: throw NullPointerException(npeMessage)

    override fun createTask(a: ItemRenderer?, i: Int, m: ResultCallback<ItemRenderer?>): RenderResult
    {
        val queue = task
        val layout = queue.listLayout
        val itemRenderer = ItemThumbnailJob(item, a, m, DpiScale.scaleValue(layout.cellWidth()), DpiScale.scaleValue(layout.cellHeight()))
        enqueue(itemRenderer)
        return RenderResult(itemRenderer, i)
    }

    companion object
    {
        private val npeMessage = ""
    }
}
