package com.talsalia.core.controls.thumblist

import com.talsalia.core.imaging.ThreadPoolBase

/**
 * Abstract thread pool worker for generating thumbnails
 * in background worker threads.
 *
 * <p>Type parameter: T specifies concrete item type.</p>
 */
abstract class ThumbListWorker<T>(workerCount: Int) : ThreadPoolBase(workerCount) {
    private var listener: ThumbHolder<T>? = null

    /** Gets the listener, if any. */
    fun getListener(): ThumbHolder<T>? {
        return listener
    }

    /** Assigns a new listener. */
    fun setListener(listener: ThumbHolder<T>?) {
        this.listener = listener
    }

    /**
     * Create a task for thumb item at given index.
     * @param item - thumb item.
     * @param index - position.
     * @param callback - thumbnail callback.
     * @return a new task.
     */
    abstract fun createTask(item: T, index: Int,
                            callback: ThumbnailCallback<T>): ThumbTask?

    /** Removes the task's workers from the queue, if there is one. */
    open fun removeTask(task: ThumbTask) {
        val queue = getQueue()
        if (queue != null) {
            for (w in task.workers) {
                queue.remove(w)
            }
        }
    }

    /**
     * Tries to cancel the workers of this task, stopping at the first one cancelled.
     * @param task - task.
     * @return true if a worker was cancelled, false otherwise.
     */
    open fun cancelTask(task: ThumbTask): Boolean {
        var result = false
        for (w in task.workers) {
            result = super.cancel(w)
            if (result) {
                break
            }
        }
        return result
    }
}
