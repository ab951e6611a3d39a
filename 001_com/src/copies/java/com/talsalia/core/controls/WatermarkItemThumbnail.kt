/*
 * Thumbnail source that previews one fixed WatermarkItem with each painter; createTask reads the
 * owning list's layout, builds a preview task with graphics setups from its primary and secondary
 * styles, queues it and returns it wrapped with its index.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ItemSource
import com.talsalia.core.controls.thumblist.ThumbTask
import com.talsalia.core.controls.thumblist.ThumbnailListener
import com.talsalia.core.lnf.GraphicsSetup
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.core.watermark.items.WatermarkPainter

internal class WatermarkItemThumbnail(
    private val watermarkItem: WatermarkItem
) : ItemSource<WatermarkPainter>(1) {

    /**
     * The cast throws if the refresher is null or not a FilterPresetList.
     */
    val panel: FilterPresetList
        get() = super.getRefresher() as FilterPresetList

    override fun createTask(
        item: WatermarkPainter?,
        index: Int,
        notifier: ThumbnailListener<WatermarkPainter>
    ): ThumbTask {
        // The layout is read again on every call, so each new task uses the current styles.
        val layout = panel.listLayout
        val task = WatermarkPreviewTask(
            watermarkItem,
            item,
            notifier,
            GraphicsSetup.create(layout.primaryStyle()),
            GraphicsSetup.create(layout.secondaryStyle())
        )
        enqueue(task)
        return ThumbTask(task, index)
    }
}
