/*
 * Thumbnail list over String items that paints each thumbnail with a DefaultThumbRenderer built
 * with both flags false.
 */
package com.talsalia.video

import com.talsalia.core.controls.thumblist.DefaultThumbRenderer
import com.talsalia.core.controls.thumblist.ThumbPainter
import com.talsalia.core.controls.thumblist.ThumbListUI

class VideoThumbnailList internal constructor() : ThumbListUI<String>() {

    override fun createRenderer(): ThumbPainter<String> {
        return DefaultThumbRenderer(false, false)
    }
}
