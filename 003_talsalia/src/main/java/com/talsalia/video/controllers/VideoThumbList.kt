/*
 * Shows each video path of the document as a deletable thumbnail and keeps that list in step with
 * the document. It listens for file-type changes and rebuilds its items only when the path list
 * differs. Deleting a thumbnail asks the document to remove that file. Thumbnails come from queued
 * tasks that read a frame a tenth of the way into each video and scale it down.
 */
package com.talsalia.video.controllers

import com.talsalia.core.controls.thumblist.DeletableThumbList
import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.WatermarkPropertyEvent
import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.freeimage.ResampleFilter
import com.talsalia.video.VideoFileUtils
import com.talsalia.video.VideoThumbnailList
import com.talsalia.video.VideoWatermark

/** The videos of the document as thumbnails (a frame of each); the cross on a thumbnail removes the video. */
class VideoThumbList(private val owner: VideoWatermark) : DeletableThumbList<String>(FrameThumbnails()), WatermarkListener {

    init {
        setListUI(VideoThumbnailList())
        owner.addListener(this)
        reload()
    }

    override fun deleteItem(index: Int) {
        owner.removeFile(getItem(index).getItem())
    }

    override fun onChange(event: WatermarkEvent) {
        if (event.type == Flags.TYPE_FILES) reload()
    }

    override fun onPropertyChanged(event: WatermarkPropertyEvent) {}

    /** Shows the videos of the document, in its order. */
    private fun reload() {
        val paths = owner.images.paths()
        // Rebuilding is skipped when the paths already match, so events that leave the files
        // unchanged don't clear and re-render the thumbnails.
        if (paths == getItems()) return
        clearItems()
        paths.forEachIndexed { i, path -> insertItem(i, path) }
    }

    /** Makes the thumbnail of a video from a frame a tenth into it. */
    private class FrameThumbnails : ThumbTaskQueue<String>(2) {
        override fun createTask(item: String, version: Int, callback: ResultCallback<String>): RenderResult {
            val task = object : PrioritizedTask {
                override fun getPriority(): Int = 0

                override fun run() {
                    try {
                        val frame = VideoFileUtils.frameAt(item, VideoFileUtils.durationOf(item) / 10)
                        // version is the target longest side: a 1920x1080 frame with version 160
                        // gets scale 160/1920 and becomes 160x90. max(1, …) keeps a very thin
                        // frame from reaching zero pixels.
                        val scale = version.toDouble() / Math.max(frame.width, frame.height)
                        val bitmap = FreeImageBitmap(frame).resample(
                            Math.max(1, (frame.width * scale).toInt()), Math.max(1, (frame.height * scale).toInt()),
                            ResampleFilter.BILINEAR
                        )
                        callback.onResult(item, bitmap?.toBufferedImage(), null)
                    } catch (e: Exception) {
                        callback.onResult(item, null, e)
                    }
                }
            }
            execute(task)
            return RenderResult(task, version)
        }
    }

    companion object {
        /** The document whose videos [list] shows. */
        @JvmStatic
        fun getModel(list: VideoThumbList): VideoWatermark = list.owner
    }
}
