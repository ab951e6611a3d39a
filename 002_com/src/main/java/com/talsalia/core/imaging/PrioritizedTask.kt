package com.talsalia.core.imaging

/** A task for a [TaskExecutor]; tasks of higher priority leave the queue first. */
interface PrioritizedTask : Runnable {
    /** The rank of this task in the queue: higher runs sooner. */
    fun getPriority(): Int
}
