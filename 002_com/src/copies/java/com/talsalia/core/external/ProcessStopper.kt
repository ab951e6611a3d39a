/*
 * If the export task has not finished, its process is destroyed and given up to two seconds to
 * exit, and then the task is cancelled.
 */
package com.talsalia.core.external

import java.util.concurrent.TimeUnit

internal class ProcessStopper(
    private val task: WatermarkExportWorker,
    private val process: Process,
) : () -> Unit {
    override fun invoke() {
        if (!task.isFinished) {
            process.destroy()
            process.waitFor(2, TimeUnit.SECONDS)
            task.cancel(false)
        }
    }
}
