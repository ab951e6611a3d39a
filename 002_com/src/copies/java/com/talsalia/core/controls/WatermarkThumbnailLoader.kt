/*
 * Schedules path-keyed thumbnail loads on the ThumbExecutor's workers and supplies the staleness
 * check and decoding the tasks call back into. load pairs an optional cache task with an
 * ImageLoadTask2, checks their priorities, submits both and returns them with the requested size;
 * the tasks later call needsLoad and createImage on this loader.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ImageLoadCallback
import com.talsalia.core.controls.thumblist.ThumbExecutor
import com.talsalia.core.controls.thumblist.ThumbnailResult
import com.talsalia.core.imaging.ImageLoader
import com.talsalia.core.imaging.PrioritizedTask
import com.talsalia.core.lookandfeel.DisplayScale
import java.awt.image.BufferedImage
import kotlin.math.abs

/**
 * 按路径加载图片缩略图
 */
open class WatermarkThumbnailLoader @JvmOverloads constructor(workerCount: Int = 1) :
    ThumbExecutor<String>(workerCount) {
    /**
     * {@inheritDoc}
     */
    override fun load(obj: String, i: Int, imageLoadCallback: ImageLoadCallback<String>): ThumbnailResult? {
        // Paths the provider no longer holds get no tasks and a null result; with no provider,
        // loading goes ahead.
        if (providerListener != null && !providerListener!!.contains(obj)) {
            return null
        }
        val task = createCacheTask(obj, i, imageLoadCallback)
        val createLoadTask = createLoadTask(obj, i, imageLoadCallback)
        // 缓存任务的优先级必须高于加载任务
        if (task != null && task.getPriority() <= createLoadTask.getPriority()) {
            throw RuntimeException(errorMessage)
        }
        // The cache task is submitted first; a subclass may return null from createCacheTask,
        // leaving only the load task while the result array still holds the null.
        if (task != null) {
            submit(task)
        }
        submit(createLoadTask)
        return ThumbnailResult(arrayOf(task, createLoadTask), i)
    }

    protected open fun createCacheTask(str: String, i: Int, imageLoadCallback: ImageLoadCallback<String>): PrioritizedTask? {
        return ImageLoadTask(this, str, i, imageLoadCallback)
    }

    private fun createLoadTask(str: String, i: Int, imageLoadCallback: ImageLoadCallback<String>): PrioritizedTask {
        return ImageLoadTask2(this, str, i, imageLoadCallback)
    }

    // 返回 true 表示尺寸已不符或条目已不存在，无需再加载
    fun needsLoad(i: Int, str: String): Boolean {
        // Reads the provider once; without one, or with a non-positive size, nothing counts as
        // stale.
        val providerListener = providerListener ?: return false
        if (providerListener.getThumbnailSize() <= 0) {
            return false
        }
        if (!DisplayScale.isScaled) {
            if (providerListener.getThumbnailSize() != i) {
                return true
            }
        } else if (abs((providerListener.getThumbnailSize() * DisplayScale.scaleFactor - i).toDouble()) > 1.0) {
            return true
        }
        return !providerListener.contains(str)
    }

    open fun createImage(str: String, i: Int): BufferedImage {
        // The same value i is passed as both width and height.
        return ImageLoader.load(str, i, i).getImage()
    }

    companion object {
        private val errorMessage = ""
    }
}
