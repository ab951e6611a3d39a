/*
 * Callable hook that, unless the worker already failed, destroys its external process, waits at
 * most two seconds for exit, then cancels the worker.
 */
package com.talsalia.core.external

import java.util.concurrent.TimeUnit

internal class ProcessTerminator(
	private val task: WatermarkExportWorker, private val process: Process
) : () -> Unit {
	fun terminate() {
		if (task.hasFailed()) { return }
		
		process.destroy()
		
		val timeout = 2
		process.waitFor(timeout.toLong(), TimeUnit.SECONDS)
		
		task.cancel(false)
	}
	
	override fun invoke() = terminate()
}
