/*
 * Badge thumbnail painter for square thumbnail renderers, set at construction to the same dark
 * gray as the string list.
 */
package com.talsalia.core.controls

import com.talsalia.core.watermark.SquareThumbnailRenderer
import com.talsalia.core.controls.thumblist.BadgeThumbPainter
import java.awt.Color

class GrayWatermarkThumbList : BadgeThumbPainter<SquareThumbnailRenderer>() {


    init {
        this.setColor(Color(0x555555))
    }
}
