package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbItem
import com.talsalia.core.controls.thumblist.ThumbItemFactoryBase
import com.talsalia.core.controls.thumblist.ThumbListWorker

/**
 * Provides FontThumbItem instances for each FontDescriptor.
 */
class FontThumbList2(listWorker: ThumbListWorker<FontDescriptor>) :
    ThumbItemFactoryBase<FontDescriptor>(listWorker) {

    /**
     * Creates a FontThumbItem for the given font.
     */
    override fun createItem(descriptor: FontDescriptor): ThumbItem<FontDescriptor> {
        return FontThumbItem(worker as FontThumbListWorker, descriptor)
    }

}
