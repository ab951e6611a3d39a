/*
 * Resolves the font for the default text selection on every read of defaultFont, without caching,
 * falling back to FontDescriptor's default descriptor when find returns null.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontDescriptor

internal object DefaultFontResolver {
    private fun resolveFont(): FontDescriptor =
        FontDescriptor.find(TextWatermarkItem.defaultSelection()) ?: FontDescriptor.defaultDescriptor()

    val defaultFont: FontDescriptor
        get() = resolveFont()
}
