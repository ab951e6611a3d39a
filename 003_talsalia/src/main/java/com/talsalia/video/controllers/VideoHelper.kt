package com.talsalia.video.controllers

import com.talsalia.core.watermark.WatermarkHost

/** What the Edit step does once the edits are saved: Next goes on to the output settings. */
class VideoHelper(private val controller: VideoEditController, host: WatermarkHost) : (Boolean) -> Unit {
    override fun invoke(next: Boolean) {
        if (next) controller.presenter?.setView(STEP_OUTPUT)
    }

    companion object {
        private const val STEP_OUTPUT = 2
    }
}
