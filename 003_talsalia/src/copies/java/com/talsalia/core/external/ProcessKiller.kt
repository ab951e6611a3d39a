/*
 * Callable that destroys the export process, waits up to two seconds for it to exit, and then
 * cancels the owning worker, unless the worker has already failed.
 */
package com.talsalia.core.external

import java.util.concurrent.TimeUnit

internal class ProcessKiller internal constructor(private val owner: WatermarkExportWorker, private val process: Process): () -> Unit {

    override fun invoke() {
        terminate()
    }

    fun terminate() {
        if (!WatermarkExportWorker.isFailed(owner)) {
            process.destroy()
            process.waitFor(2L, TimeUnit.SECONDS)
            owner.cancel(false)
        }
    }

}
