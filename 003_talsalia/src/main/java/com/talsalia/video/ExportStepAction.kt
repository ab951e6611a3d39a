/*
 * A callback that exports one segment of the stored frame range and time window for each step it
 * receives.
 */
package com.talsalia.video

internal class ExportStepAction(
    private val startFrame: Int,
    private val endFrame: Int,
    private val exporter: VideoExporter,
    private val startTime: Double,
    private val endTime: Double
): (Int) -> Unit {
    override fun invoke(step: Int)
    {
        // The step is forwarded unchanged, and the last argument is always 0.
        VideoExporter.exportSegment(startFrame, endFrame, exporter, startTime, endTime, step, 0)
    }
}
