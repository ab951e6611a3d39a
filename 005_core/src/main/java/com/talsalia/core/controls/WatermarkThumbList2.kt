package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.watermark.SquareThumbnailRenderer
import java.awt.image.BufferedImage

/** Watermark preview list; a sample above the current edition carries a badge with the edition it needs. */
class WatermarkThumbList2 : ThumbList<SquareThumbnailRenderer>(ImageTask()) {
    init {
        setListUI(FormatThumbListUI())
        // the UI paints no background: the panel behind shows between the cells
        isOpaque = false
        setSelectionEnabled(true)
    }

    fun addWatermark(renderer: SquareThumbnailRenderer) {
        // Inserting at model.size appends after the last item.
        insertItem(model.size(), renderer)
    }

    fun setPreviewImage(image: BufferedImage) {
        (getThumbnailProvider() as ImageTask).image = image
        // Firing a change makes the list show the new preview image.
        model.fireChanged()
    }
}
