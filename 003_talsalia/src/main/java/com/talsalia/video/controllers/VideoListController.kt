package com.talsalia.video.controllers

import com.talsalia.core.Labels
import com.talsalia.core.ListController
import com.talsalia.core.Messages
import com.talsalia.core.watermark.WatermarkHost
import com.talsalia.video.VideoWatermark
import javax.swing.Action
import javax.swing.JComponent

class VideoListController(owner: VideoWatermark, host: WatermarkHost) :
    ListController(owner, host) {
    var thumbList = VideoThumbList(owner)
        private set
    internal val editController by lazy(ControllerFactory(owner, host))

    override fun title(): String = Messages.get(Labels.VIDEOS_CONTROLLER_TITLE)

    override fun getDescription(): String = Messages.get(Labels.VIDEOS_CONTROLLER_DESCRIPTION)

    override fun createPrimaryAction(): Action = PrimaryAction(this)

    override fun createActions(): Array<Action> = arrayOf(OpenVideosAction(thumbList, Messages.get(Labels.VIDEOS_CONTROLLER_SELECT_VIDEOS)), ClearAction(this))

    override fun createUI(): JComponent = thumbList

    companion object {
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
