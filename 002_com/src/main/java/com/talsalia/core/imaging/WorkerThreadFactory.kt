package com.talsalia.core.imaging

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes the worker threads of a [TaskExecutor]: daemons just below normal priority, so the UI stays first. */
class WorkerThreadFactory : ThreadFactory {
    override fun newThread(task: Runnable): Thread {
        val thread = Thread(task, "task-worker-" + counter.incrementAndGet())
        thread.isDaemon = true
        thread.priority = Thread.NORM_PRIORITY - 1
        return thread
    }

    private companion object {
        val counter = AtomicInteger()
    }
}
