/*
 * Renders font thumbnails by choosing an alpha composite from each item's selection state and then
 * drawing the image at the origin.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbItem
import com.talsalia.core.controls.thumblist.ThumbnailListBase
import com.talsalia.core.lnf.GraphicsSetup
import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/**
 * Draws each font thumbnail fully opaque when its item is selected and faded otherwise.
 */
class FontThumbRenderer : ThumbnailListBase<FontDescriptor>(false, false) {
    override fun drawThumbnail(g: Graphics2D, itm: ThumbItem<FontDescriptor>, img: BufferedImage?, shiftX: Int, shiftY: Int) {
        val guard = FontThumbCatalog.getCachedKey()
        // A null image draws nothing and leaves the composite unchanged.
        if (null != img) {
            // The cast requires every item to be a SelectableFontItem; any other ThumbItem throws
            // ClassCastException.
            if ((itm as SelectableFontItem).isSelected()) {
                g.setComposite(SELECTED)
                // When getCachedKey returned null, selected items also get the faded composite.
                if (null == guard) g.setComposite(UNSELECTED)
            } else g.setComposite(UNSELECTED)
            GraphicsSetup.drawImage(g, img, 0, 0)
        }
    }

    companion object {
        private val SELECTED: AlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f)
        /**
         * With SRC_OVER, an alpha of 0.2 blends 20% of the thumbnail over what is already painted.
         */
        private val UNSELECTED: AlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .2f)
    }
}
