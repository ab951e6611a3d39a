/*
 * As a no-argument callback, it destroys the process and cancels its future only while the future
 * is unfinished.
 */
package com.talsalia.core.external

import java.util.concurrent.TimeUnit

/** Cancellation callback for stopping external processes. */
internal class ProcessCanceller(
    private val future: ProcessFuture,
    private val process: Process,
) : Function0<Unit> {
    override fun invoke() {
        terminate()
    }

    fun terminate() {
        if (!future.isDone) {
            process.destroy()
            // Waits at most two seconds for the process to exit before cancelling.
            process.waitFor(2, TimeUnit.SECONDS)
            future.cancel(false)
        }
    }
}
