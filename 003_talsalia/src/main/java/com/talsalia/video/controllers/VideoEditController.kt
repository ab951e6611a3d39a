/*
 * Controller for the video editing step. It builds the watermark edit through the factory and
 * routes every editor change into onEditorChange. It also offers a Next action that is enabled
 * only when the owner can proceed.
 */
package com.talsalia.video.controllers

import com.talsalia.core.ActionContext
import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WatermarkEditor
import com.talsalia.core.watermark.WatermarkHost
import com.talsalia.video.VideoEditFactory
import com.talsalia.video.VideoWatermark
import javax.swing.Action

class VideoEditController(val owner: VideoWatermark, host: WatermarkHost) :
    ActionContext(owner, host) {
    /**
     * The helper is created on the first read of helper, using this controller and the host.
     */
    private val lazyHelper = lazy { VideoHelper(this, host) }
    val helper: VideoHelper
        get() = lazyHelper.value

    override fun createEdit(host: WatermarkHost): WatermarkEdit {
        val edit = VideoEditFactory.create(owner, host)
        edit.editor.addListener { editor: WatermarkEditor, text: String -> onEditorChange(editor, text) }
        return edit
    }

    override fun createNextAction(): Action {
        val action = SaveAction(this, Messages.get(Labels.NEXT_STEP) + stepSuffix)
        // The enabled state is read once, when the action is created.
        action.isEnabled = owner.canProceed()
        return action
    }

    companion object {
        private const val stepSuffix = ""
    }
}
