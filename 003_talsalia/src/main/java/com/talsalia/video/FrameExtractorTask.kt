/*
 * Loads video frames off the event thread, then hands the result, or null, to a callback run on
 * the event thread.
 */
package com.talsalia.video

import com.talsalia.reportException
import java.util.concurrent.ExecutionException
import javax.swing.SwingWorker

/** Background worker for loading frames from video file */
class FrameExtractorTask(
    private val fileName: String, private val count: Int,
    private val doneCallback: (FrameExtractorTask, FrameExtractor?) -> Unit,
): SwingWorker<FrameExtractor?,Void>() {

    public override fun doInBackground(): FrameExtractor? {
        val frames = FrameExtractor(fileName, count)
        // Frames finished after a cancel are freed here, as done() passes null.
        return if (isCancelled) {
            frames.dispose()
            null
        } else frames
    }

    override fun done() {
        // isCancelled is checked first since get() throws on a cancelled worker.
        doneCallback(this, if (isCancelled) null else try { get() } catch (e: ExecutionException) { reportException(e); null })
    }
}
