/*
 * Controller for the video list step. Its UI is the thumbnail list, and it offers actions to open
 * videos and to clear the list. A listener on the owner shows a hint pointing at the Next control
 * when the first videos are added to an empty list.
 */
package com.talsalia.video.controllers

import com.talsalia.core.HintManager
import com.talsalia.core.Labels
import com.talsalia.core.ListController
import com.talsalia.core.Messages
import com.talsalia.core.TrailingComponentAnchor
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkHost
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.WatermarkPropertyEvent
import com.talsalia.video.VideoWatermark
import javax.swing.Action
import javax.swing.JComponent

class VideoListController(owner: VideoWatermark, host: WatermarkHost) :
    ListController(owner, host) {
    var thumbList = VideoThumbList(owner)
        private set
    /**
     * ControllerFactory acts as the lazy initializer, so the edit controller is built on first
     * use.
     */
    internal val editController by lazy(ControllerFactory(owner, host))

    init {
        owner.addListener(object : WatermarkListener {
            override fun onChange(event: WatermarkEvent) {
                // the first videos were added to an empty list
                val added = event.entries?.size ?: 0
                // For example, adding 3 files to an empty list gives 3 entries and a list size of
                // 3, so the hint shows. Adding 2 more to those 3 gives 2 against 5, so it does
                // not. Null entries count as 0.
                if (event.type == Flags.TYPE_FILES && added > 0 && added == owner.images.size()) showNextHint()
            }

            override fun onPropertyChanged(event: WatermarkPropertyEvent) {}
        })
    }

    private fun showNextHint() {
        // Without a presenter there is no Next control to anchor the hint to, so nothing is shown.
        val presenter = presenter ?: return
        HintManager.addAnchor(
            TrailingComponentAnchor(Labels.HINT_CLICK_NEXT_TITLE, Labels.HINT_CLICK_NEXT_TEXT, this, presenter.nextControl())
        )
    }

    override fun title(): String = Messages.get(Labels.VIDEOS_CONTROLLER_TITLE)

    override fun getDescription(): String = Messages.get(Labels.VIDEOS_CONTROLLER_DESCRIPTION)

    override fun createPrimaryAction(): Action = PrimaryAction(this)

    override fun createActions(): Array<Action> = arrayOf(OpenVideosAction(thumbList, Messages.get(Labels.VIDEOS_CONTROLLER_SELECT_VIDEOS)), ClearAction(this))

    override fun createUI(): JComponent = thumbList

    companion object {
        /**
         * One two-element array is shared by all instances, because it lives in the companion
         * object.
         */
        @JvmStatic
        var state: IntArray? = null

        // Created once when the class is loaded
        init {
            if (state == null) {
                state = IntArray(2)
            }
        }
    }
}
