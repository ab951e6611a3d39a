/*
 * Plugs a default thumbnail renderer into the thumbnail list UI for watermark items, which may be
 * null.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.DefaultThumbRenderer
import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.watermark.items.BaseWatermarkItem

/**
 * Thumbnail list specialised for watermark items.
 */
internal class PresetDisplayFilter : ThumbListUI<BaseWatermarkItem?>()
{
    /**
     * A new renderer is made on each call.
     */
    override fun createRenderer(): DefaultThumbRenderer<BaseWatermarkItem?> = DefaultThumbRenderer<BaseWatermarkItem?>(false, false)
}
