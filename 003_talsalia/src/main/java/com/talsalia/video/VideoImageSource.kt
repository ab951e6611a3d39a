package com.talsalia.video

import com.talsalia.core.imaging.ImageData

/** A video as the watermark sees it: its file, its picture size and its [duration] in seconds. */
class VideoImageSource private constructor(fileName: String, val duration: Double, width: Int, height: Int) :
    ImageData(fileName, width, height) {

    constructor(fileName: String, duration: Double) :
        this(fileName, duration, VideoFileUtils.sizeOf(fileName))

    private constructor(fileName: String, duration: Double, size: java.awt.Dimension) :
        this(fileName, duration, size.width, size.height)

    override fun adjusted(index: Int, options: Any?): ImageData {
        val copy = VideoImageSource(path, duration, width, height)
        copy.index = index
        return copy
    }
}
