package com.talsalia.video

import com.talsalia.core.controls.wedit.RenderTask
import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.freeimage.ResampleFilter
import java.awt.Dimension
import java.awt.image.BufferedImage

/**
 * Draws the frame of the edited video at [position] (0: its first frame [bitmap], then the frames of
 * [frames]) at [size], in the background.
 */
class VideoRenderTask(
    size: Dimension,
    bitmap: FreeImageBitmap?,
    private val position: Int,
    private val frames: FrameExtractor?,
    onDone: (RenderTask, BufferedImage?) -> Unit
) : RenderTask(size, bitmap, onDone) {

    override fun doInBackground(): BufferedImage? {
        val frame = if (position > 0) frames?.frame(position - 1) else null
        if (frame == null) return super.doInBackground()
        if (isCancelled) return null
        val scaled = FreeImageBitmap(frame).resample(size.width, size.height, ResampleFilter.BILINEAR)
        return scaled?.toBufferedImage()
    }
}
