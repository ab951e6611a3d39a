/*
 * Resolves the default watermark font on every read of font, falling back when FontDescriptor.find
 * returns null.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontDescriptor

object FontResolver {
    private fun resolveFont(): FontDescriptor = when (val font = FontDescriptor.find(TextWatermarkItem.defaultFont)) {
        null -> FontDescriptor.fallback()
        else -> font
    }

    val font: FontDescriptor
        get() = resolveFont()
}
