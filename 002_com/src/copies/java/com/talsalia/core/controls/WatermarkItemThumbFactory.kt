/*
 * Makes thumbnails for one fixed watermark item. Each request builds a render task from that item,
 * the given renderer and callback, and the list's thumb size after HiDpiScaling. The task is
 * submitted to the executor and returned with its index.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbnailResult
import com.talsalia.core.lookandfeel.HiDpiScaling
import com.talsalia.core.watermark.items.AbstractItemRenderer
import com.talsalia.core.watermark.items.WatermarkItem

internal class WatermarkItemThumbFactory(private val item: WatermarkItem) :
    ThumbExecutor<AbstractItemRenderer>(1) {

    /**
     * Casts the inherited provider and throws ClassCastException when it is not a
     * FilterPresetThumbList.
     */
    val thumbView: FilterPresetThumbList
        get() = provider as FilterPresetThumbList

    /**
     * The renderer may be null; it is passed to the task unchanged.
     */
    override fun createResult(
        renderer: AbstractItemRenderer?,
        index: Int,
        callback: ImageLoadCallback<AbstractItemRenderer>
    ): ThumbnailResult {
        val thumb = thumbView
        val layout = thumb.thumbLayout
        val renderTask = WatermarkRenderTask(
            item,
            renderer,
            callback,
            HiDpiScaling.scale(layout.thumbWidth()),
            HiDpiScaling.scale(layout.thumbHeight())
        )
        // Submitted before returning, so rendering may already be running when the caller gets the
        // result.
        submit(renderTask)
        return ThumbnailResult(renderTask, index)
    }
}
