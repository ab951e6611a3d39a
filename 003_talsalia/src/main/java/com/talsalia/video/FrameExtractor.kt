package com.talsalia.video

import java.awt.image.BufferedImage

/** [count] frames taken at even steps through video [fileName], to scrub through while editing. */
class FrameExtractor(fileName: String, count: Int) {
    private val frames = ArrayList<BufferedImage>()

    init {
        val duration = VideoFileUtils.durationOf(fileName)
        for (i in 1..count) {
            frames.add(VideoFileUtils.frameAt(fileName, duration * i / (count + 1)))
        }
    }

    /** How many frames there are. */
    fun frameCount(): Int = frames.size

    /** Frame number [index], from 0. */
    fun frame(index: Int): BufferedImage? = frames.getOrNull(index)

    fun dispose() {
        frames.forEach { it.flush() }
        frames.clear()
    }
}
