package com.talsalia.video

import javax.swing.SwingWorker

/** Background worker for loading frames from video file */
private class FrameExtractWorker(
    private val fileName: String, private val count: Int,
    private val doneCallback: (FrameExtractWorker, FrameExtractor?) -> Unit,
): SwingWorker<FrameExtractor?,Void>() {

    override fun doInBackground(): FrameExtractor? {
        val frames = FrameExtractor(fileName, count)
        return if (isCancelled) {
            frames.release()
            null
        } else frames
    }

    override fun done() {
        doneCallback(this, get())
    }
}
