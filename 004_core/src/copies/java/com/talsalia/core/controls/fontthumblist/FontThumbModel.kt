package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbAdapter
import com.talsalia.core.controls.thumblist.ThumbItem
import com.talsalia.core.controls.thumblist.ThumbModel

/**
 * FontThumbModel is an adapter, that is, a piece of glue linking a data set
 * with a way to scroll through it, that is, with a list control.
 *
 * Here, each item of the list is a [FontDescriptor], and each slot is filled
 * with a [FontItem] built on the underlying [FontListModel].
 */
class FontThumbModel(model: ThumbModel<FontDescriptor>)
    : ThumbAdapter<FontDescriptor>(model) {

    // ............................................................  createItem ..

    /**
     * Populates a single slot in the [ThumbList]'s internal buffer, so that it
     * may be painted.
     */
    override fun createItem(descriptor: FontDescriptor): ThumbItem<FontDescriptor>
            = FontItem(model as FontListModel, descriptor)
}
