/*
 * Shows the strings from a RenderRequest as a hoverable, selectable thumbnail list with a thin
 * scroll bar; refreshItems copies the request's items into the model by position, removes stale
 * trailing entries, then lays out and repaints.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ItemSource
import com.talsalia.core.controls.thumblist.ThumbAspectSlider
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.lnf.ThinScrollBarUI
import com.talsalia.core.watermark.RenderRequest

/**
 * 图片列表 list
 */
class ImageThumbList(
    private val source: RenderRequest, itemSource: ItemSource<String>
) : ThumbList<String>(itemSource) {

    init {
        listLayout = ThumbAspectSlider(this, 1f, 7)
        listUI = StringThumbListUI()
        isOpaque = false
        setHoverEnabled(true)
        setSelectionEnabled(true)
        scrollBar.setUI(ThinScrollBarUI())
    }

    /**
     * 刷新items
     */
    fun refreshItems() {
        var i = 0
        val items = source.items
        for (s in items) {
            // Overwrites by position, so model index n holds the n-th source item.
            model.put(i++, s)
        }
        // 删除多余的旧条目（从末尾到 i，含 i）
        if (i < model.size()) {
            // Removes from the end downward; for example, 5 old entries and 3 items remove indices
            // 4 and then 3.
            var index = model.size() - 1
            val cutIndex = i
            while (index >= cutIndex) {
                model.remove(index)
                index--
            }
        }
        // Lays out before repainting so the new item count is reflected.
        doLayout()
        repaint()
    }
}
