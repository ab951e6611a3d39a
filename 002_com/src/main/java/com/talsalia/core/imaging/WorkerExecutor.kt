package com.talsalia.core.imaging

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The thread pool behind a [TaskExecutor]. */
class WorkerExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory,
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory) {
    /** True while [task] still waits in the queue, so it will run without being executed again. */
    fun tryExecute(task: PrioritizedTask): Boolean = queue.contains(task)
}
