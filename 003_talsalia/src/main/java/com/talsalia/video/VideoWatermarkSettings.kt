package com.talsalia.video

import com.talsalia.core.watermark.WatermarkSettings

/** The output settings of videos: the format preset and the copyright written into the files. */
class VideoWatermarkSettings : WatermarkSettings() {

    /** The preset chosen among [com.talsalia.video.controllers.PresetOptions]: 0 keeps the input's format. */
    var preset = 0

    /** Written into the copyright field of the outputs; empty for none. */
    var copyright = ""

    /** The output is written next to the input, in the container of the preset (the input's for "Original"). */
    override fun outputPath(input: String): String {
        val pairs = VideoFormats.pairs()
        if (preset <= 0 || preset > pairs.size) return super.outputPath(input)
        return outputPath(input, pairs[preset - 1].second.suffix)
    }

    override fun copyFrom(other: WatermarkSettings) {
        super.copyFrom(other)
        if (other is VideoWatermarkSettings) {
            preset = other.preset
            copyright = other.copyright
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
