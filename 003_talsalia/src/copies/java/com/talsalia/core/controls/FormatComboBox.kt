/*
 * Combo box of image format and quality pairs whose current selection is read through format and
 * quality. select picks a matching pair, or inserts an unknown pair at the top of the list first.
 */
package com.talsalia.core.controls

import com.talsalia.core.ImageFormat
import javax.swing.JComboBox

class FormatComboBox : JComboBox<FormatOption>() {
    private val selectedEntry: FormatOption
        get() = selectedItem as FormatOption

    val quality: Int
        get() = selectedEntry.quality

    val format: ImageFormat
        get() = selectedEntry.format

    init {
        addItem(FormatOption(ImageFormat.ORIGINAL, 95))
        addItem(FormatOption(ImageFormat.JPEG, 100))
        addItem(FormatOption(ImageFormat.JPEG, 95))
        addItem(FormatOption(ImageFormat.JPEG, 75))
        addItem(FormatOption(ImageFormat.JPEG, 50))
        addItem(FormatOption(ImageFormat.WEBP, 100))
        addItem(FormatOption(ImageFormat.WEBP, 95))
        addItem(FormatOption(ImageFormat.WEBP, 75))
        addItem(FormatOption(ImageFormat.WEBP, 50))
        addItem(FormatOption(ImageFormat.PNG, 100))
        addItem(FormatOption(ImageFormat.TIFF, 100))
        addItem(FormatOption(ImageFormat.GIF, 100))
        addItem(FormatOption(ImageFormat.BMP, 100))
        // Index 2 is JPEG at quality 95, which stays the default until select is called.
        selectedIndex = 2
        // This is well above the 13 built-in entries, so the popup can show them all, plus
        // inserted ones, without scrolling.
        maximumRowCount = 100
    }

    fun select(format: ImageFormat, quality: Int) {
        var index = findIndex(format, quality)
        if (index < 0) {
            // Unknown combination: add it at the top of the list
            insertItemAt(FormatOption(format, quality), 0)
            // Inserting at 0 shifts every earlier entry down one place, so the former default JPEG
            // 95 moves to index 3.
            index = 0
        }
        selectedIndex = index
    }

    /**
     * Linear scan that needs both format and quality to match. It returns the first matching
     * index, or -1, which select treats as unknown.
     */
    private fun findIndex(format: ImageFormat, quality: Int): Int {
        for (i in 0 until model.size) {
            val entry = model.getElementAt(i)
            if (entry.format == format && entry.quality == quality) {
                return i
            }
        }
        return -1
    }

    companion object
}
