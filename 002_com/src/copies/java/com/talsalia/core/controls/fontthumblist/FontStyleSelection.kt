/*
 * Holds a style index for one descriptor. Out-of-range values are stored as 0, so with 4 styles
 * both -1 and 4 become 0. styleCount re-reads the descriptor's styles on each call.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font

class FontStyleSelection(val descriptor: FontDescriptor) {
    var index = 0
        set(value) { field = if (value < 0) 0 else if (value >= styleCount) 0 else value }

    private val styles: List<FontDescriptor.FontStyle>
        get() = descriptor.styles()

    val styleCount: Int
        get() = styles.size

    fun getFont(index: Int): Font = descriptor.styleFont(index)
}
