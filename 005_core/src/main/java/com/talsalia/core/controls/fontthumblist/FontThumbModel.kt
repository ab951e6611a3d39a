/*
 * Thumb model whose items are FontThumbCells, each built with the model's worker cast to
 * ModelListener; any other worker makes createItem throw ClassCastException.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.Thumb
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbTaskQueue

class FontThumbModel(queue: ThumbTaskQueue<FontDescriptor>) : ThumbModel<FontDescriptor>(queue) {

    override fun createItem(itemData: FontDescriptor): Thumb<FontDescriptor> {
        return FontThumbCell(getWorker() as ModelListener, itemData)
    }

}
