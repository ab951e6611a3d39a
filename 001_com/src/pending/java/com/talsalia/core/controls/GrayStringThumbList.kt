package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListModel
import java.awt.Color

class GrayStringThumbList : ThumbListModel<String>() {
    init {
        this.setColor(Color(0x555555))
    }
}
