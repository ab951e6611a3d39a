/*
 * Draws a font item's thumbnail image and draws nothing for an item with no image. The alpha
 * depends on the item's obtainValue and on FontCatalog.cachedIds. Only an item whose obtainValue
 * is true while cachedIds is null is drawn opaque, and every other item is drawn at 0.2 alpha.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ImageThumbRenderer
import com.talsalia.core.controls.thumblist.ThumbItem
import com.talsalia.core.lookandfeel.HiDpiScaling
import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.image.BufferedImage

internal class FontThumbRenderer : ImageThumbRenderer<FontDescriptor>(false, false) {
    override fun paintItem(g: Graphics2D, item: ThumbItem<FontDescriptor>, image: BufferedImage?, width: Int, height: Int) {
        val ids = FontCatalog.cachedIds
        if (image != null) {
            with(g) {
                val selected = (item as FontItem).obtainValue()
                if (selected) {
                    composite = opaqueComposite
                    if (ids != null) {
                        composite = dimmedComposite
                    }
                } else {
                    composite = dimmedComposite
                }
                HiDpiScaling.drawScaledImage(this, image, 0, 0)
            }
        }
    }

    companion object {
        /**
         * Rule 3 is AlphaComposite.SRC_OVER, so the thumbnail blends over what is already painted.
         */
        private val opaqueComposite: AlphaComposite = AlphaComposite.getInstance(3, 1.0f)
        private val dimmedComposite: AlphaComposite = AlphaComposite.getInstance(3, 0.2f)
    }
}
