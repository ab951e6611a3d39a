package com.talsalia.video

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.watermark.WatermarkHost

/** Builds the edit canvas of videos: frames of the video under the watermark, the frame bar below. */
object VideoEditFactory {
    fun create(owner: VideoWatermark, host: WatermarkHost): WatermarkEdit {
        val editor = VideoWatermarkEdit(owner)
        val edit = WatermarkEdit(owner, editor)
        edit.layout = VideoEditorLayout()
        edit.add(VideoControlsBar(editor, owner))
        return edit
    }
}
