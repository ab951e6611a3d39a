package com.talsalia.core

/** Small helpers of the core: running work on a thread of its own. */
object RoundingUtil {
    /** Runs [task] on a new thread named [threadName]. */
    @JvmStatic
    fun execute(task: () -> Unit, threadName: String) {
        Thread({ task() }, threadName).start()
    }
}
