package com.talsalia.video

import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkDocument

import java.nio.file.Path

/** Watermark document type used by this application */
class VideoWatermarkDocument(file: Path, zoomLevel: VideoWatermark?):
    WatermarkDocument(file, zoomLevel) {

    override fun createSettings(): Flags = VideoWatermark()
}
