/*
 * Offers a fixed list of image format and quality pairs, with JPEG at 95 selected by default, and
 * exposes the chosen pair's format and quality. select() looks a pair up and adds it at the top
 * when it is not found, which shifts every existing entry down by one.
 */
package com.talsalia.core.controls

import com.talsalia.core.ImageFormat
import javax.swing.JComboBox

internal class FormatComboBox : JComboBox<FormatQuality>() {
    init {
        addItem(FormatQuality(ImageFormat.ORIGINAL, 95))

        addItem(FormatQuality(ImageFormat.JPEG, 100))
        addItem(FormatQuality(ImageFormat.JPEG, 95))
        addItem(FormatQuality(ImageFormat.JPEG, 75))
        addItem(FormatQuality(ImageFormat.JPEG, 50))

        addItem(FormatQuality(ImageFormat.WEBP, 100))
        addItem(FormatQuality(ImageFormat.WEBP, 95))
        addItem(FormatQuality(ImageFormat.WEBP, 75))
        addItem(FormatQuality(ImageFormat.WEBP, 50))

        addItem(FormatQuality(ImageFormat.PNG, 100))
        addItem(FormatQuality(ImageFormat.TIFF, 100))
        addItem(FormatQuality(ImageFormat.GIF, 100))
        addItem(FormatQuality(ImageFormat.BMP, 100))

        // Index 2 is JPEG at 95, because ORIGINAL and JPEG at 100 come before it.
        setSelectedIndex(2)

        // This is large enough for the popup to list all thirteen starting entries without
        // scrolling.
        maximumRowCount = 100
    }

    private fun selectedEntry(): FormatQuality? = selectedItem as FormatQuality

    val quality: Int
        get() = selectedEntry()!!.quality

    val format: ImageFormat
        get() = selectedEntry()!!.format

    /** Selects the given format/quality pair, inserting it at the top if it is not listed yet. */
    fun select(fmt: ImageFormat, quality: Int) {
        var idx = indexOf(fmt, quality)
        if (idx < 0) {
            insertItemAt(FormatQuality(fmt, quality), 0)
            idx = 0
        }
        setSelectedIndex(idx)
    }

    /**
     * Returns the first matching index or -1. With a nonzero Slider.state, a first entry that does
     * not match yields -1 even if the pair is further down, so select() inserts a second copy at
     * the top.
     */
    private fun indexOf(fmt: ImageFormat, quality: Int): Int {
        val state = Slider.state
        val size = dataModel.size
        for (i in 0..<size) {
            val fq = dataModel.getElementAt(i)!!
            if (fq.format == fmt && fq.quality == quality) return i
            // Only the first entry is examined when the slider state is set
            if (state != 0) break
        }
        return -1
    }

    companion object
}
