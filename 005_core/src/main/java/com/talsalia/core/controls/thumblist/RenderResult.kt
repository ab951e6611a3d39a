package com.talsalia.core.controls.thumblist

import com.talsalia.core.imaging.PrioritizedTask

/** The tasks that [ThumbTaskQueue.createTask] queued for one thumbnail, and the size they render it at. */
class RenderResult(sources: Array<out PrioritizedTask?>, val size: Int) {
    /** The queued tasks; missing ones (null) are left out. */
    val sources: Array<PrioritizedTask> = sources.filterNotNull().toTypedArray()

    constructor(source: PrioritizedTask, size: Int) : this(arrayOf(source), size)
}
