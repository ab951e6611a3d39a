package com.talsalia.core.controls

import com.talsalia.core.watermark.AbstractWatermark
import com.talsalia.core.controls.thumblist.ThumbnailListBase
import java.awt.Color

class GrayWatermarkThumbList : ThumbnailListBase<AbstractWatermark>() {


    init {
        this.setColor(Color(0x555555))
    }
}
