package com.talsalia.video

import com.talsalia.core.controls.thumblist.BaseThumbList
import com.talsalia.core.controls.thumblist.ThumbListUI

class VideoThumbnailList internal constructor() : ThumbListUI<String>() {

    override fun createListModel(): BaseThumbList<String> {
        return BaseThumbList(false, false)
    }
}
