/*
 * Base for thumbnail list models that load thumbnails on a TaskExecutor sized by numThreads.
 * Subclasses build one LoadTaskGroup per item through createTaskGroup, and removeTasks and
 * hasQueuedTasks then act on that group's tasks against the executor's queue. listView links the
 * model back to its view.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.imaging.LoadTask
import com.talsalia.core.imaging.TaskExecutor
import com.talsalia.core.imaging.TaskQueue

/**
 * Abstract model for thumbnail list.
 */
abstract class ThumbModel<T>(numThreads: Int) : TaskExecutor(numThreads) {
    // The view
    var listView: ThumbListView<T>? = null

    abstract fun createTaskGroup(
        item: T,
        index: Int,
        tn: ThumbnailCallback<T>,
    ): LoadTaskGroup?

    open fun removeTasks(group: LoadTaskGroup) {
        val flags = ThumbList.flags()
        val queue: TaskQueue? = getQueue()
        val currentFlags = flags
        // With no queue there is nothing to remove, so the call does nothing.
        if (queue != null) {
            val tasks: Array<LoadTask> = group.tasks
            var index = 0
            val length = tasks.size
            do {
                if (index >= length) {
                    return
                }
                queue.remove(tasks[index] as Runnable)
                index++
            } while (currentFlags != null)
        }
    }

    open fun hasQueuedTasks(group: LoadTaskGroup): Boolean {
        val tasks: Array<LoadTask> = group.tasks
        val flags = ThumbList.flags()
        var index = 0
        val currentFlags = flags
        val length = tasks.size
        var queued: Boolean
        // Returns true at the first queued task; an empty group yields false.
        while (index < length) {
            queued = super.isQueued(tasks[index])
            if (currentFlags == null) {
                return queued
            }
            if (queued) {
                return true
            } else {
                index++
            }
            if (currentFlags == null) {
                break
            }
        }
        queued = false
        return queued
    }
}
