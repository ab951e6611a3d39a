/*
 * Fills the thumb list with font entries by wrapping each descriptor in a FontSearchItem bound to
 * the model's executor, which must be a FontSearchBox, or the cast throws.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ListModel
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbItem

class FontThumbListModel(executor: ThumbExecutor<FontDescriptor>) :
    ListModel<FontDescriptor>(executor) {
    override fun createItem(descriptor: FontDescriptor): ThumbItem<FontDescriptor> {
        return FontSearchItem(
            this.executor as FontSearchBox, descriptor
        ) as ThumbItem<FontDescriptor>
    }
}
