/*
 * Resolves the default font descriptor by name, falling back to the generic default descriptor
 * when that name isn't found.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontDescriptor

private val defaultFont: FontDescriptor
    get() {
        var font = FontDescriptor.findByName(TextWatermarkItem.defaultFontName())
        if (font == null) {
            font = FontDescriptor.defaultDescriptor()
        }

        return font
    }
