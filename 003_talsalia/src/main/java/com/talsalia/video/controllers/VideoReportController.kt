/*
 * Report step for videos. It supplies video-specific text for the extra-videos message and builds
 * the report table with the video label.
 */
package com.talsalia.video.controllers

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.core.ReportController
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.MessageList
import com.talsalia.core.watermark.WatermarkTable

class VideoReportController(flags: Flags, messages: MessageList) : ReportController(flags, messages) {
    override fun moreVideosMessage(): String = Messages.get(Labels.REPORT_CONTROLLER_WATERMARK_MORE_VIDEOS)

    override fun createReport(): WatermarkTable = WatermarkTable(owner, Labels.REPORT_CONTROLLER_VIDEO)
}
