/*
 * Wraps one FontDescriptor for a style selector: it keeps a chosen index into the descriptor's
 * visible styles and fetches the font for any style index.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.fontthumblist.FontDescriptor.FontStyle
import java.awt.Font

class StyleSelectorModel(private val descriptor: FontDescriptor) {

    fun getDescriptor(): FontDescriptor {
        return descriptor
    }

    var index: Int = 0
        set(index) {
            var index0 = index
            // Out-of-range values reset to 0 rather than being clamped; for example, 7 with 6
            // styles gives 0, and so does -1.
            if (index0 < 0) index0 = 0
            if (index0 >= getStyleCount()) index0 = 0
            field = index0
        }

    private val styles: List<FontStyle>
        get() = descriptor.visibleStyles

    fun getStyleCount(): Int {
        return styles.size
    }

    fun getFont(index: Int): Font {
        return descriptor.getFont(index)
    }

}
