/*
 * Returns the registered font named as TextWatermarkItem's default, or FontRegistry's default font
 * when no font has that name.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.fontthumblist.FontDescriptor
import com.talsalia.core.controls.fontthumblist.FontRegistry

object DefaultFontProvider {
    @JvmStatic
    fun getDefaultFont(): FontDescriptor {
        return FontRegistry.findFont(TextWatermarkItem.getDefaultFontName())
            ?: FontRegistry.getDefaultFont()
    }
}
