/*
 * A callback that takes a done count, exports one segment for the stored start values and time
 * window, then reports whether to continue.
 */
package com.talsalia.video

internal class CancelCheckLambda(val exporter: VideoExporter, private val startX: Int,
                                private val startY: Int, private val startTime: Double,
                                private val endTime: Double) : (Int) -> Boolean {
    override fun invoke(done: Int): Boolean {
        // Step is fixed at 100 and the received count goes last.
        VideoExporter.exportSegment(startX, startY, exporter, startTime, endTime, 100, done)
        // Gives false once the exporter is cancelled.
        return !exporter.isCancelled
    }
}
