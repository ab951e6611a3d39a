package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontDescriptor

object FontResolver {
    @JvmStatic
    fun getDefaultFont(): FontDescriptor {
        return FontDescriptor.Companion.findByName(TextWatermarkItem.Companion.fontName)
            ?: FontDescriptor.Companion.defaultFont()
    }
}
