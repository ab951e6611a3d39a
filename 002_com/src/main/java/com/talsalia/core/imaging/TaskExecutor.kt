/*
 * Runs PrioritizedTask jobs on a pool of threadCount worker threads. The pool is built on the
 * first execute and thrown away by shutdown or close, and the next execute builds a fresh one.
 * Waiting tasks sit in a PriorityBlockingQueue ordered by ComparatorHolder.compareTasks, so higher
 * getPriority values leave first. isActive and tryExecute only look at an existing pool and never
 * create one.
 */
package com.talsalia.core.imaging

import com.talsalia.core.ListenerBroadcaster
import java.io.Closeable
import java.util.Vector
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Pool that creates its worker executor on the first submitted task
 * and drops it again on [shutdown].
 */
open class TaskExecutor protected constructor(private val threadCount: Int) : Closeable {

    companion object {
        @JvmStatic
        var slots: Array<ListenerBroadcaster<*>?>? = null

        init {
            if (null == slots) {
                slots = arrayOfNulls<ListenerBroadcaster<*>>(4)
            }
        }
        /**
         * Turns the comparator function's result into an Int; the function must return a Number,
         * or the cast throws ClassCastException.
         */
        private fun compare(function: Function2<Any?, Any?, Any?>, o1: Any, o2: Any): Int {
            val result = function.invoke(o1, o2)
            return (result as Number).toInt()
        }

        private fun passThrough(e1: RuntimeException): RuntimeException {
            return e1
        }

        private val errorMessage: String = ""
    }

    private var executor: WorkerExecutor? = null
    protected fun getExecutor(): WorkerExecutor? {
        return executor
    }

    /** The tasks waiting for a worker, or null while the pool has no executor. */
    protected fun workQueue(): BlockingQueue<Runnable>? = executor?.queue

    init {
        // A pool needs at least one thread, so a zero or negative count fails at construction.
        if (threadCount <= 0) {
            throw RuntimeException(errorMessage)
        }
    }

    open fun isActive(): Boolean {
        val executor = this.executor
        try {
            // True only once the pool exists and has started at least one thread.
            return executor != null && executor.poolSize > 0
        } catch (e1: RuntimeException) {
            throw passThrough(e1)
        }

    }
    override fun close() {
        shutdown()
    }

    /**
     * Pending tasks are drained and dropped, and running ones are interrupted by shutdownNow. The
     * field is then cleared so the next execute starts over.
     */
    open fun shutdown() {
        executor.let {
            it?.queue?.drainTo(Vector())
            it?.shutdownNow()
            executor = null
        }
    }

    protected fun execute(task: PrioritizedTask) {
        try {
            if (null == executor) {
                executor = createExecutor(threadCount);
            }
        } catch (e1: RuntimeException) {
            throw passThrough(e1)
        }

        executor?.execute(task)
    }

    private fun createExecutor(size:Int):WorkerExecutor {
        val c = ComparatorHolder.compareTasks

        val taskComparator = Comparator<Runnable> { o1, o2 ->
            compare(c, o1, o2)
        }
        // The queue is unbounded, and 100 is only its starting capacity, so a full queue never
        // causes a rejection; core and maximum size are both threadCount.
        val queue = PriorityBlockingQueue<Runnable>(100, taskComparator)
        return WorkerExecutor(size, size, 10L, TimeUnit.SECONDS, queue, WorkerThreadFactory())

    }

    /**
     * Does not submit: it returns true only while the pool is active and task still waits in its
     * queue.
     */
    open fun tryExecute(task: PrioritizedTask): Boolean {
        try {
            if (!isActive()) {
                return false
            }
            return executor?.tryExecute(task) ?: false
        } catch (e: RuntimeException) {
            throw passThrough(e)
        }

    }
    
    
}
