/*
 * Shows one thumbnail per page of a WatermarkContext, where each item's value is its page index.
 * Selecting a thumbnail selects that page in the context. Construction installs the renderer and
 * layout, fills the model, and registers a listener only for an AppState.
 */
package com.talsalia.core.controls

import com.talsalia.core.AppState
import com.talsalia.core.controls.thumblist.DeletableThumbList
import com.talsalia.core.controls.thumblist.FixedRatioGridLayout
import com.talsalia.core.watermark.WatermarkContext

open class PageThumbList(private val watermark: WatermarkContext) :
    DeletableThumbList<Int>(PresetThumbSource(watermark)) {

    init {
        setUI(ThumbnailRenderer(watermark))
        // 15 / 2 is integer division, so 7 is passed.
        listLayout = FixedRatioGridLayout(this, 0.67f, 15 / 2)
        populateItems()
        if (watermark is AppState) {
            watermark.addChangeListener(SelectionListener(this))
        }
    }

    protected open fun populateItems() = model.run {
        // The update is bracketed by beginUpdate and endUpdate, and endUpdate still runs if clear
        // or setItem throws.
        beginUpdate()
        try {
            clear()
            for (i in 0 until watermark.pageCount()) {
                setItem(i, i)
            }
        } finally {
            endUpdate()
        }
    }

    override fun onItemSelected(page: Int) {
        watermark.selectPage(page)
    }
}
