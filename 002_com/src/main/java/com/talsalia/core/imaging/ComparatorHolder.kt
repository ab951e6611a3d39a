package com.talsalia.core.imaging

/** The order of the queue of a [TaskExecutor]. */
object ComparatorHolder {
    /** Compares two queued tasks so that the one of higher [PrioritizedTask.getPriority] comes first. */
    val compareTasks: (Any?, Any?) -> Any? = { first, second -> priorityOf(second).compareTo(priorityOf(first)) }

    private fun priorityOf(task: Any?): Int = (task as? PrioritizedTask)?.getPriority() ?: 0
}
