/*
 * Pairs a font descriptor with a selected style index; the styles and their count are read again
 * from the descriptor on every access.
 */
package com.talsalia.core.controls.fontthumblist

import java.awt.Font

/**
 * Holds a font descriptor together with the index of its selected style.
 */
class FontStyleSelector(private val descriptor: FontDescriptor) {
    private var selectedIndex = 0

    fun getDescriptor(): FontDescriptor = descriptor
    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        var sel = index
        if (sel < 0) sel = 0
        // Any index outside 0 until styleCount resets to 0, so with three styles both -1 and 5
        // select style 0.
        if (sel >= styleCount) sel = 0
        selectedIndex = sel
    }

    private val styles: List<FontDescriptor.FontStyle>
        get() = descriptor.getStyles()

    val styleCount: Int
        get() = styles.size

    fun getStyleFont(index: Int): Font = descriptor.getStyleFont(index)
}
