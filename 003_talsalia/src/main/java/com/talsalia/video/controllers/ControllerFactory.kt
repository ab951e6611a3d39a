/*
 * Each time it is invoked as a function, it builds a new VideoEditController from the same video
 * context and watermark host.
 */
package com.talsalia.video.controllers

import com.talsalia.video.VideoWatermark
import com.talsalia.core.watermark.WatermarkHost

internal class ControllerFactory(
    private val videoContext: VideoWatermark,
    private val watermark: WatermarkHost,
) : () -> VideoEditController {
    override fun invoke(): VideoEditController = VideoEditController(videoContext, watermark)
}
