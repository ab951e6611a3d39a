/*
 * Video watermark editor that extracts frames from the applied file and renders the frame at a
 * chosen position. Applying an image drops the current extractor and starts a FrameExtractorTask.
 * onTaskFinished installs a result only when it comes from the task still held in loadTask, so
 * results from replaced tasks are dropped. setPosition moves within the extractor's frame count
 * and triggers a re-render, and createRenderTask hands the current position and extractor to
 * VideoRenderTask.
 */
package com.talsalia.video

import com.talsalia.core.AppConfig
import com.talsalia.core.PlatformInfo
import com.talsalia.core.controls.wedit.RenderTask
import com.talsalia.core.controls.wedit.WatermarkEditor
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.watermark.Flags
import com.talsalia.freeimage.FreeImageBitmap
import java.awt.Dimension

class VideoWatermarkEdit(watermark: Flags) : WatermarkEditor(watermark) {

    private var task: FrameExtractor? = null
    private var position = 0
    private var onComplete: (() -> Unit)? = null
    private var loadTask: FrameExtractorTask? = null

    fun getTask(): FrameExtractor? {
        return this.task
    }

    /**
     * This is 0 while no extractor is loaded, so only position 0 is accepted; with 100 frames,
     * positions 0 through 100 inclusive pass.
     */
    private val maxPosition: Int
        get() = this.task?.frameCount() ?: 0

    fun setPosition(p: Int) {
        if (p >= 0 && p <= this.maxPosition) {
            this.position = p
            flushImage()
            notifyChanged(NOTIFY_KEY)
        }
    }

    fun setOnComplete(listener: (() -> Unit)?) {
        this.onComplete = listener
    }

    override fun applyImage(s: String, imageData: ImageData, bitmap: FreeImageBitmap?) {
        // Read before the base call, so the final toggle uses the state from before this apply.
        val isGuarded = VideoControlsBar.isToggled()
        super.applyImage(s, imageData, bitmap)
        this.task?.dispose()
        this.task = null
        // Listeners are notified right away, while task is still null.
        this.onComplete?.invoke()
        this.loadTask?.cancel(false)
        // With loadTask cleared, a late result from the old task fails the identity check in
        // onTaskFinished.
        this.loadTask = null
        run loading@{
            // On synchronous platforms extraction first runs inline. Unless the bar was toggled, a
            // second task is still started, and its result replaces the inline one.
            if (PlatformInfo.isSynchronous()) {
                val loadTask = FrameExtractorTask(s, 10) { finished, result -> onTaskFinished(finished, result) }
                this.loadTask = loadTask
                onTaskFinished(loadTask, loadTask.doInBackground())
                if (isGuarded) {
                    return@loading
                }
            }
            val loadTask2 = FrameExtractorTask(s, 10) { finished, result -> onTaskFinished(finished, result) }
            this.loadTask = loadTask2
            loadTask2.execute()
        }
        if (AppConfig.isEnabled()) {
            VideoControlsBar.setToggled(!isGuarded)
        }
    }

    private fun onTaskFinished(finishedTask: FrameExtractorTask, extractor: FrameExtractor?) {
        if (this.loadTask === finishedTask) {
            this.loadTask = null
            // The previous extractor is disposed before it is replaced.
            this.task?.dispose()
            this.task = extractor
            this.onComplete?.invoke()
        }
    }

    override fun createRenderTask(dimension: Dimension): RenderTask {
        return VideoRenderTask(dimension, this.currentHandle, this.position, this.task) { renderTask, image ->
            onTaskFinished(renderTask, image)
        }
    }

    companion object {
        // Decodes the key passed to notifyChanged when the position changes.
        private val NOTIFY_KEY: String = run {
            val chars = "".toCharArray()
            var i = 0
            while (i < chars.size) {
                val mask = when (i % 7) {
                    0 -> 6
                    1 -> 46
                    2 -> 84
                    3 -> 125
                    4 -> 85
                    5 -> 125
                    else -> 11
                }
                chars[i] = (chars[i].code xor (56 xor mask)).toChar()
                i++
            }
            String(chars).intern()
        }
    }
}
