/*
 * Combo box of image format and quality pairs; the selected entry supplies both values. It starts
 * on JPEG at 95. selectQuality selects a matching entry, or inserts the new pair at the top and
 * selects that.
 */
package com.talsalia.core.controls

import com.talsalia.core.ImageFormat
import javax.swing.JComboBox

class QualitySelector : JComboBox<QualityItem?>() {
    init {
        addItem(QualityItem(ImageFormat.ORIGINAL, 95))

        addItem(QualityItem(ImageFormat.JPEG, 100))
        addItem(QualityItem(ImageFormat.JPEG,  95))
        addItem(QualityItem(ImageFormat.JPEG,  75))
        addItem(QualityItem(ImageFormat.JPEG,  50))

        addItem(QualityItem(ImageFormat.WEBP, 100))
        addItem(QualityItem(ImageFormat.WEBP,  95))
        addItem(QualityItem(ImageFormat.WEBP,  75))
        addItem(QualityItem(ImageFormat.WEBP,  50))

        addItem(QualityItem(ImageFormat.PNG, 100))
        addItem(QualityItem(ImageFormat.TIFF, 100))
        addItem(QualityItem(ImageFormat.GIF, 100))
        addItem(QualityItem(ImageFormat.BMP, 100))

        // Index 2 is JPEG at 95 in the order added above.
        setSelectedIndex(2)
        // 100 rows lets every entry show without scrolling.
        setMaximumRowCount(100)
    }

    private fun getSelectedQualityItem() : QualityItem {
        // Fails when nothing is selected, because the cast target is non-null.
        return super.getSelectedItem() as QualityItem
    }

    val quality : Int get() {
        return getSelectedQualityItem().quality
    }

    val format : ImageFormat get() {
        return getSelectedQualityItem().format
    }

    fun selectQuality(format: ImageFormat, quality: Int) {
        val index = indexOfQuality(format, quality)
        var selected = 0

        if (index >= 0) {
            selected = index
        }
        else {
            // The new pair goes to index 0, so calling again with the same pair finds it instead
            // of adding a duplicate.
            insertItemAt(QualityItem(format, quality), selected)
        }

        selectedIndex = selected
    }

    private fun indexOfQuality(format: ImageFormat, quality: Int) : Int {
        for (i in 0 until dataModel.size) {
            // Assumes that every entry is a non-null QualityItem.
            val m = dataModel.getElementAt(i)!!

            if (m.format == format && m.quality == quality) {
                return i
            }
        }
        return -1
    }

    companion object
}
