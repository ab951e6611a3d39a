/*
 * Thumbnail list of watermark samples drawn through a ThumbnailCell with a PreviewRenderer;
 * addItem appends samples at the end, and setPreviewImage gives one image to that cell and then
 * refreshes the model.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.watermark.WatermarkSample

import java.awt.image.BufferedImage

class ImageThumbList : ThumbList<WatermarkSample?>(ThumbnailCell()) {
    
    init {
        setListUI(PreviewRenderer())
        setSelectionEnabled(true)
    }

    fun addItem(newItem: WatermarkSample) {
        insertItem(model.size(), newItem)
    }

    fun setPreviewImage(image: BufferedImage) {
        // The cast throws ClassCastException if the provider is not a ThumbnailCell.
        val provider = getThumbnailProvider()
        (provider as ThumbnailCell).setImage(image)
        model.refresh()
    }
}
