/*
 * Base for a task executor that builds render results from items. A result's sources can be
 * submitted for execution or removed from the pending work queue again.
 */
package com.talsalia.core.controls.thumblist

import com.talsalia.core.imaging.TaskExecutor

abstract class ThumbTaskQueue<T>(workerCount: Int) : TaskExecutor(workerCount) {
    var listener: RenderCache<T>? = null

    abstract fun createTask(item: T, version: Int, callback: ResultCallback<T>): RenderResult?

    open fun cancelTasks(result: RenderResult) {
        val queue = workQueue()
        // Nothing is removed when the executor has no work queue.
        if (queue != null) {
            for (source in result.sources) {
                queue.remove(source)
            }
        }
    }

    open fun submitTasks(result: RenderResult): Boolean {
        for (source in result.sources) {
            // Stops at the first source accepted; returns false if none is accepted or there are
            // no sources.
            if (super.tryExecute(source)) {
                return true
            }
        }
        return false
    }
}
