/*
 * A thumbnail list of watermark templates that sets its placeholder colour once, at construction.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListBase
import com.talsalia.core.watermark.WatermarkTemplate
import java.awt.Color

class GrayThumbList :
    ThumbListBase<WatermarkTemplate>() {

    init {
        setPlaceholderColor(Color(0x555555))
    }
}
