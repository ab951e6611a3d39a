/*
 * Offers a fixed list of image format and quality pairs and reports the format and quality of the
 * selected pair. Callers restore a saved choice through selectFormatQuality, which reuses a
 * matching entry or adds a new one.
 */
package com.talsalia.core.controls

import com.talsalia.core.ImageFormat
import javax.swing.JComboBox

class ImageFormatComboBox : JComboBox<FormatQualityOption>() {
    private val selectedOption: FormatQualityOption
        get() = selectedItem as FormatQualityOption

    val quality: Int
        get() = selectedOption.quality

    val format: ImageFormat
        get() = selectedOption.format

    fun selectFormatQuality(format: ImageFormat, quality: Int) {
        val idx = indexOfOption(format, quality)
        // When no entry matches, the pair is inserted at index 0 and selected there. For example,
        // JPEG 85 becomes the first row, and the built-in pairs shift down by one.
        selectedIndex = if (idx >= 0) idx else 0.also { insertItemAt(FormatQualityOption(format, quality), 0) }
    }

    /**
     * Scans linearly and requires both format and quality to match. Returns -1 when no pair
     * matches.
     */
    private fun indexOfOption(format: ImageFormat, quality: Int): Int {
        for (i in 0 until model.size) {
            val fq = getItemAt(i)
            if (fq.format == format && fq.quality == quality) {
                return i
            }
        }
        return -1
    }

    init {
        addItem(FormatQualityOption(ImageFormat.ORIGINAL, 95))
        addItem(FormatQualityOption(ImageFormat.JPEG, 100))
        addItem(FormatQualityOption(ImageFormat.JPEG, 95))
        addItem(FormatQualityOption(ImageFormat.JPEG, 75))
        addItem(FormatQualityOption(ImageFormat.JPEG, 50))
        addItem(FormatQualityOption(ImageFormat.WEBP, 100))
        addItem(FormatQualityOption(ImageFormat.WEBP, 95))
        addItem(FormatQualityOption(ImageFormat.WEBP, 75))
        addItem(FormatQualityOption(ImageFormat.WEBP, 50))
        addItem(FormatQualityOption(ImageFormat.PNG, 100))
        addItem(FormatQualityOption(ImageFormat.TIFF, 100))
        addItem(FormatQualityOption(ImageFormat.GIF, 100))
        addItem(FormatQualityOption(ImageFormat.BMP, 100))
        // Index 2 is JPEG at quality 95, the initial selection.
        selectedIndex = 2
        maximumRowCount = 100
    }

    companion object
}
