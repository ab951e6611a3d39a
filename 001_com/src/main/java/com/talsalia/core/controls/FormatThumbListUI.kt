/*
 * Thumbnail list UI for SquareThumbnailRenderer items that paints no background and draws items
 * with a GrayWatermarkThumbList.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbPainter
import com.talsalia.core.controls.thumblist.ThumbListUI
import com.talsalia.core.watermark.SquareThumbnailRenderer
import java.awt.Graphics
import javax.swing.JComponent

class FormatThumbListUI : ThumbListUI<SquareThumbnailRenderer>() {
    /**
     * Empty override, so the base class's background painting is skipped.
     */
    override fun paintBackground(graphics: Graphics, component: JComponent) {
        // Nothing
    }

    override fun createRenderer(): ThumbPainter<SquareThumbnailRenderer> {
        return GrayWatermarkThumbList()
    }
}
