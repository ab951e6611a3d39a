/*
 * Lets the user pick an image format and quality in a combo box and returns the choice as separate
 * format and quality values. The list is filled once at construction with a default already
 * selected. selectOrAddEntry looks for an exact format and quality match and, if there is none,
 * adds a new entry at the top and selects it.
 */
package com.talsalia.core.controls

import com.talsalia.core.ImageFormat

import javax.swing.JComboBox

internal class FormatQualityCombo : JComboBox<FormatQualityEntry>() {
    companion object {
        private val nullItemMessage = ""
    }

    init {
        addItem(FormatQualityEntry(ImageFormat.ORIGINAL, 95))
        addItem(FormatQualityEntry(ImageFormat.JPEG, 100))
        addItem(FormatQualityEntry(ImageFormat.JPEG, 95))
        addItem(FormatQualityEntry(ImageFormat.JPEG, 75))
        addItem(FormatQualityEntry(ImageFormat.JPEG, 50))
        addItem(FormatQualityEntry(ImageFormat.WEBP, 100))
        addItem(FormatQualityEntry(ImageFormat.WEBP, 95))
        addItem(FormatQualityEntry(ImageFormat.WEBP, 75))
        addItem(FormatQualityEntry(ImageFormat.WEBP, 50))
        addItem(FormatQualityEntry(ImageFormat.PNG, 100))
        addItem(FormatQualityEntry(ImageFormat.TIFF, 100))
        addItem(FormatQualityEntry(ImageFormat.GIF, 100))
        addItem(FormatQualityEntry(ImageFormat.BMP, 100))
        // Index 2 is the JPEG entry at quality 95.
        selectedIndex = 2
        maximumRowCount = 100
    }

    /**
     * Both getters below go through this, so each throws NullPointerException whenever no item is
     * selected.
     */
    private fun getSelectedEntry(): FormatQualityEntry =
        (selectedItem ?: throw NullPointerException(nullItemMessage)) as FormatQualityEntry

    val selectedQuality: Int
        get() = getSelectedEntry().quality

    val selectedFormat: ImageFormat
        get() = getSelectedEntry().format

    fun selectOrAddEntry(format: ImageFormat, quality: Int) {
        selectedIndex = findEntryIndex(format, quality).let { index ->
            when {
                index >= 0 -> index
                else -> {
                    // Inserting at the top moves every existing entry down by one, so index 0 is
                    // now the new pair.
                    insertItemAt(FormatQualityEntry(format, quality), 0)
                    return@let 0
                }
            }
        }
    }

    private fun findEntryIndex(format: ImageFormat, quality: Int): Int {
        var result: Int = -1
        // The first match wins, so duplicate pairs resolve to the lowest index; the !! assumes the
        // model holds no null items.
        for (i in 0 until dataModel.size) {
            with(dataModel.getElementAt(i)!!) {
                if (this.format == format && this.quality == quality) {
                    result = i
                    return result
                }
            }
        }

        return result
    }
}
