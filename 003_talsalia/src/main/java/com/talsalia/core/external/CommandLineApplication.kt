package com.talsalia.core.external

import com.talsalia.core.Licensing
import com.talsalia.core.watermark.ItemRecord
import com.talsalia.reportException
import com.talsalia.video.VideoExporter
import com.talsalia.video.VideoWatermark
import com.talsalia.video.VideoWatermarkDocument
import java.io.File
import java.io.PrintStream
import java.nio.file.Paths

/**
 * Watermarks videos: the arguments name (second) the saved watermark and (fourth) the job file, a list of
 * [ItemRecord]s (input video, output file, number of the video). One result line per video goes to the
 * output: the input, the output written and the error, if any, separated by tabs.
 */
class CommandLineApplication {

    private var stopped = false

    /** Whether the export goes on: not once the thread running it (the export worker's, in-process) was interrupted. */
    private fun goOn(): Boolean {
        if (Thread.interrupted()) stopped = true
        return !stopped
    }

    fun run(args: List<String>, out: PrintStream) {
        val watermark = VideoWatermarkDocument(Paths.get(args[1]), null).watermark as VideoWatermark
        val jobs = File(args[3]).inputStream().use { ItemRecord.read(it) }
        for (job in jobs) {
            if (!goOn()) break
            val error = try {
                VideoExporter(
                    job.key, job.value, watermark.itemsFor(job.key), watermark.getVideoWatermark(), job.left,
                    Licensing.isLimited()
                ) { goOn() }.export()
            } catch (e: Exception) {
                reportException(e)
                e.toString()
            }
            out.println(job.key + '\t' + (if (error == null) job.value else "") + '\t' + (error ?: "").replace('\n', ' '))
            out.flush()
        }
    }

    companion object {
        /** Runs the export as a program of its own (the worker may start it in a child process). */
        @JvmStatic
        fun main(args: Array<String>) {
            CommandLineApplication().run(args.toList(), System.out)
        }
    }
}
