package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.watermark.WatermarkTemplate
import java.awt.image.BufferedImage

/**
 * A specialized ThumbList for watermark templates.
 */
class WatermarkThumbList : ThumbList<WatermarkTemplate>(ImageThumbSource()) {
    
    init {
        setListUI(WatermarkListUI())
        setSelectionEnabled(true)
    }
    
    /**
     * Add a watermark to the list.
     */
    fun addWatermark(watermark: WatermarkTemplate) {
        setItem(model.itemCount, watermark)
    }
    
    /**
     * Set preview image for thumbnails.
     */
    fun setPreviewImage(image: BufferedImage) {
        (thumbnailProvider as ImageThumbSource).setImage(image)
        model.refresh()
    }
}
