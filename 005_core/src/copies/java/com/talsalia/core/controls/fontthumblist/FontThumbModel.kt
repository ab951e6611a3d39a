package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.Thumb
import com.talsalia.core.controls.thumblist.ThumbModel
import com.talsalia.core.controls.thumblist.ThumbTaskQueue

class FontThumbModel(queue: ThumbTaskQueue<FontDescriptor>) : ThumbModel<FontDescriptor>(queue, false) {

    override fun createCell(itemData: FontDescriptor): Thumb<FontDescriptor> {
        return FontThumbCell(thumbnailProvider as ModelListener, itemData)
    }

}
