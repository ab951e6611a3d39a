package com.talsalia.video

import com.talsalia.core.controls.wedit.BaseLayout
import com.talsalia.core.controls.wedit.RangeUtils
import java.awt.Container
import java.awt.Rectangle

/** Layout manager placing playback controls to the bottom of window */
class VideoEditorLayout: BaseLayout() {
    override fun computeBounds(w: Int, h:Int) = Rectangle(
        0, 0, w - RangeUtils.scrollbarWidth(), h-40
    )

    override fun layoutContainer(parent: Container) {
        super.layoutContainer(parent)

        VideoControlsBar.find(parent)?.setBounds(
                0, parent.height-40, parent.width - RangeUtils.scrollbarWidth(), 40)
    }
}
