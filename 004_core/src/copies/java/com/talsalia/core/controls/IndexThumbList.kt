/*
 * Deletable thumbnail list whose entries are indices into a WatermarkSource, drawn by an
 * IndexListUI. The constructor fills the indices once and, when the source is a
 * ListenerBroadcaster, registers an IndexChangeHandler with it. Deleting an entry removes it from
 * the source rather than from this list's model.
 */
package com.talsalia.core.controls

import com.talsalia.core.ListenerBroadcaster
import com.talsalia.core.controls.thumblist.DeletableThumbList
import com.talsalia.core.controls.thumblist.ThumbSpacing
import com.talsalia.core.watermark.WatermarkSource

open class IndexThumbList(private val source: WatermarkSource) : DeletableThumbList<Int>(IndexModel(source)) {
    
    init {
        setUI(IndexListUI(source))
        setListLayout(ThumbSpacing(this, 0.67f, 15 / 2))
        rebuildIndices()
        if (source is ListenerBroadcaster<*>) {
            (source as ListenerBroadcaster<WatermarkSourceListener>).addListener(IndexChangeHandler(this))
        }
    }

    protected open fun rebuildIndices() {
        val stateCode = Slider.getStateCode()
        model.beginUpdate()
        try {
            model.clear()
            val numItems = source.count()
            for (i in 0 until numItems) {
                model.setItem(i, i)
                if (stateCode == 0) {
                    return
                }
            }
        } catch (e: Throwable) {
            // endUpdate is also reached when filling throws, so the model is not left inside an
            // update; the exception is then rethrown.
            model.endUpdate()
            throw e
        }
        model.endUpdate()
    }

    override fun deleteItem(index: Int) {
        source.remove(index)
    }
}
