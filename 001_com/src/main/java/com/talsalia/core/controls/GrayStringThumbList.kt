/*
 * Thumbnail painter for string items, with its color set to dark gray at construction.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbPainter
import java.awt.Color

class GrayStringThumbList : ThumbPainter<String>() {
    init {
        this.setColor(Color(0x555555))
    }
}
