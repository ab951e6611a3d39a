package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.BaseThumbList
import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.watermark.items.ItemFilter

/**
 * Thumbnail list specialised for watermark items.
 */
internal class WatermarkThumbList : ThumbListUI<ItemFilter>()
{
    override fun createList(): BaseThumbList<ItemFilter> = BaseThumbList<ItemFilter>(false, false)
}
