/*
 * Paints font thumbnails with the base thumb painter and changes only how a cell's badge is drawn.
 * The badge is fully opaque when the cell can show its text and drawn at 20 percent opacity
 * otherwise. A null badge draws nothing.
 */
package com.talsalia.core.controls.fontthumblist

import com.talsalia.core.controls.thumblist.ThumbPainter
import com.talsalia.core.controls.thumblist.Thumb
import com.talsalia.core.lnf.drawImageScaled
import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.image.BufferedImage

class FontThumbPainter : ThumbPainter<FontDescriptor>(false, false) {

    override fun drawBadge(g: Graphics2D, cell: Thumb<FontDescriptor>, badge: BufferedImage?, left: Int, top: Int) {
        if (badge != null) {
            if ((cell as FontThumbCell).canShowText) {
                g.composite = FullAlpha
            } else {
                g.composite = DimAlpha
            }
            // The composite chosen above stays set on g after this method returns.
            drawImageScaled(g, badge, 0, 0)
        }
    }

    companion object {
        /**
         * Both composites are created once and shared; SRC_OVER blends the badge over what is
         * already painted.
         */
        private val FullAlpha: AlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F)
        private val DimAlpha: AlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F)
    }

}
