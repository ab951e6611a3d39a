/*
 * Renders watermark item previews sized from a preset thumbnail list's layout. createTask needs
 * the queue's listener to be a PresetThumbList. It scales that layout's item width and height and
 * runs a WatermarkRenderTask that pairs the fixed item with the requested, possibly null,
 * BaseWatermarkItem.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.lnf.scaleValue
import com.talsalia.core.watermark.items.BaseWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem

internal class ItemRenderTask (private val item : WatermarkItem) : ThumbTaskQueue<BaseWatermarkItem?>(1)
{
    /**
     * Throws NullPointerException when no listener is set, and ClassCastException when the
     * listener is not a PresetThumbList.
     */
    val task: PresetThumbList
        get() = listener as PresetThumbList? ?: throw NullPointerException(npeMessage)

    override fun createTask(a: BaseWatermarkItem?, i: Int, m: ResultCallback<BaseWatermarkItem?>): RenderResult
    {
        val queue = task
        val layout = queue.listLayout
        val itemRenderer = WatermarkRenderTask(item, a, m, scaleValue(layout.itemWidth), scaleValue(layout.itemHeight))
        execute(itemRenderer)
        return RenderResult(itemRenderer, i)
    }

    companion object
    {
        private val npeMessage = ""
    }
}
