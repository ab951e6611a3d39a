/*
 * Runs WatermarkExportWorker on jobs saved from a VideoWatermark and checks the written files and
 * the MessageList results. Each test builds a watermark from generated videos, saves it to a
 * temporary .watermark file, and passes that path with ItemRecord jobs to the worker. It then
 * waits through get, through polling, or through a short sleep plus an empty invokeAndWait so that
 * results posted to the event thread have landed. Pixel checks compare a frame of the output with
 * the same moment of the input through differs, and one test drives a MainFrame to its report step
 * for an unreadable file.
 */
package com.talsalia.video

import com.talsalia.TestVideos
import com.talsalia.core.Bootstrap
import com.talsalia.core.FrameOverlay
import com.talsalia.core.ReportController
import com.talsalia.core.Licensing
import com.talsalia.core.external.WatermarkExportWorker
import com.talsalia.core.watermark.ItemRecord
import com.talsalia.core.watermark.MessageList
import com.talsalia.core.watermark.items.ItemAnimation
import com.talsalia.core.watermark.items.ItemAnimationRepeating
import com.talsalia.core.watermark.items.ItemAnimationType
import com.talsalia.core.watermark.items.TextWatermarkItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

/** Output settings and processing: the videos are written with the watermark and the trial stamp. */
class ProcessingTest {

    @Test
    fun videosAreWrittenWithTheWatermarkInTheChosenFormat() {
        Bootstrap.init()
        val input = TestVideos.make("process.mp4", 320, 180, 2)
        val watermark = VideoWatermark()
        watermark.addFiles(listOf(input))
        val text = TextWatermarkItem()
        text.setText("MARK")
        text.setColor(Color.WHITE)
        val fading = TextWatermarkItem()
        fading.setText("FADE")
        // The second item carries a looping fade animation, so the job holds an animated item as
        // well as a plain one.
        fading.animation = ItemAnimation(ItemAnimationType.fading, 500, 200, 300, ItemAnimationRepeating.loop)
        watermark.addItems(text, fading)
        // The + 1 turns the zero-based position of the MKV entry in VideoFormats.pairs() into the
        // preset number set here; the output path then ends in -watermarked.mkv.
        val mkv = VideoFormats.pairs().indexOfFirst { it.second == VideoFormats.Container.MKV } + 1
        watermark.getVideoWatermark().preset = mkv
        watermark.getVideoWatermark().copyright = "Test"
        val output = watermark.settings.outputPath(input)
        assertTrue(output.endsWith("-watermarked.mkv"))

        val file = Files.createTempFile("job", ".watermark")
        Files.newOutputStream(file).use { watermark.save(it) }
        val results = MessageList()
        val worker = WatermarkExportWorker(file.toString(), listOf(ItemRecord(input, output, 0, 0)), results)
        worker.execute()
        worker.get()
        // The sleep and the empty invokeAndWait let result messages posted to the event thread
        // arrive before results is read.
        Thread.sleep(200)
        javax.swing.SwingUtilities.invokeAndWait {}
        // Exactly one result is expected for the one job, and the worker's log is shown if not.
        assertEquals(1, results.size, worker.log)
        assertTrue(results[0].isEnabled(), results[0].message)
        assertEquals(output, results[0].outputPath)
        assertTrue(File(output).length() > 0)

        // the middle of the frame carries the white text; the free edition stamps the bottom
        val frame = VideoFileUtils.frameAt(output, 1.0)
        val original = VideoFileUtils.frameAt(input, 1.0)
        assertTrue(Licensing.isLimited())
        // The centre third of the frame must differ, where the white text sits.
        assertTrue(differs(frame, original, frame.width / 3, frame.height / 3, frame.width / 3, frame.height / 3))
        // A band across the middle half, starting at 90% of the height, must differ where the
        // stamp lies; the -1 keeps the rows inside the frame, e.g. 180 high gives rows 162 to 178.
        assertTrue(differs(frame, original, frame.width / 4, frame.height * 9 / 10, frame.width / 2, frame.height / 10 - 1))
    }

    @Test
    fun eachVideosResultReachesTheReportWhenThatVideoEnds() {
        Bootstrap.init()
        val short = TestVideos.make("process.mp4", 320, 180, 2)
        // A much longer and larger second video keeps the worker busy after the first job has
        // ended.
        val long = TestVideos.make("long.mp4", 1280, 720, 40)
        val watermark = VideoWatermark()
        watermark.addFiles(listOf(short, long))
        watermark.addItems(TextWatermarkItem().apply { setText("MARK") })
        val file = Files.createTempFile("job", ".watermark")
        Files.newOutputStream(file).use { watermark.save(it) }
        val results = MessageList()
        val jobs = listOf(ItemRecord(short, watermark.settings.outputPath(short), 0, 0), ItemRecord(long, watermark.settings.outputPath(long), 1, 0))
        val worker = WatermarkExportWorker(file.toString(), jobs, results)
        worker.execute()
        val end = System.currentTimeMillis() + 20000
        // Polls up to 20 seconds for the first result; once it is there, the worker must still be
        // running with progress above zero, showing results arrive per video.
        while (results.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(100)
        try {
            assertEquals(1, results.size)
            assertTrue(!worker.isDone)
            assertTrue(worker.progress > 0)
        } finally {
            // Cancelling in finally stops the long job so it does not keep running after the test.
            worker.cancel(true)
        }
    }

    @Test
    fun withTheWatermarkAdjustedToEachVideoTheItemsArePlacedForItsSize() {
        Bootstrap.init()
        val first = TestVideos.make("process.mp4", 320, 180, 2)
        val smaller = TestVideos.make("smaller.mov", 160, 90, 2)
        val watermark = VideoWatermark()
        watermark.addFiles(listOf(first, smaller))
        val text = TextWatermarkItem().apply { setText("MARK"); setColor(Color.WHITE) }
        watermark.addItems(text)
        // placed near the left edge of the first video, as the editor keeps it
        val size = java.awt.Dimension(320, 180)
        // The text is placed at (4, 80) in the 320 by 180 layout and that layout is stored, after
        // which relative layout must be on.
        text.setLocationIn(size, java.awt.geom.Point2D.Double(4.0, 80.0))
        text.storeLayout(size)
        assertTrue(watermark.settings.isRelativeLayout())
        val output = watermark.settings.outputPath(smaller)
        val file = Files.createTempFile("job", ".watermark")
        Files.newOutputStream(file).use { watermark.save(it) }
        WatermarkExportWorker(file.toString(), listOf(ItemRecord(smaller, output, 1, 0)), MessageList()).apply { execute(); get() }
        // the text starts at the left edge of the smaller video too, not beyond it
        val frame = VideoFileUtils.frameAt(output, 1.0)
        val original = VideoFileUtils.frameAt(smaller, 1.0)
        // On the 160 by 90 output, a 30 by 30 area from (12, 30) must differ, which holds only if
        // the text is placed near the smaller video's left edge.
        assertTrue(differs(frame, original, 12, 30, 30, 30))
    }

    /**
     * Exports input with a single MARK item; given cancelAfter, it sleeps that many milliseconds
     * and then cancels. runCatching absorbs the exception that get throws for a cancelled worker,
     * and the sleep plus empty invokeAndWait let posted results arrive.
     */
    private fun run(input: String, output: String, cancelAfter: Long? = null): Pair<MessageList, WatermarkExportWorker> {
        val watermark = VideoWatermark()
        watermark.addFiles(listOf(input))
        watermark.addItems(TextWatermarkItem().apply { setText("MARK") })
        val file = Files.createTempFile("job", ".watermark")
        Files.newOutputStream(file).use { watermark.save(it) }
        val results = MessageList()
        val worker = WatermarkExportWorker(file.toString(), listOf(ItemRecord(input, output, 0, 0)), results)
        worker.execute()
        if (cancelAfter != null) {
            Thread.sleep(cancelAfter)
            worker.cancel(true)
        }
        runCatching { worker.get() }
        Thread.sleep(500)
        javax.swing.SwingUtilities.invokeAndWait {}
        return results to worker
    }

    @Test
    fun aVideoThatCannotBeReadIsReportedAsFailedAndItsErrorsCanBeReported() {
        Bootstrap.init()
        // A text file with an .mp4 name, so it is picked up as a video but cannot be read.
        val broken = File.createTempFile("broken", ".mp4").apply { writeText("not a video") }.path
        val output = broken.replace(".mp4", "-watermarked.mp4")
        var window: MainFrame? = null
        // setView(3) switches straight to the report step, as StartTest also checks.
        SwingUtilities.invokeAndWait { window = MainFrame().also { it.setup(); it.openFiles(listOf(broken)); it.setView(3) } }
        try {
            val report = window!!.selected() as ReportController
            val end = System.currentTimeMillis() + 20000
            // The report's default action becoming enabled is taken as the end of processing,
            // waited for up to 20 seconds.
            while (!report.defaultAction.isEnabled && System.currentTimeMillis() < end) Thread.sleep(100)
            SwingUtilities.invokeAndWait {}
            assertTrue(!File(output).exists())
            val errors = Files.readAllLines(report.errorReport!!)
            // The error report holds a single line, with the broken file's path before the first
            // tab.
            assertEquals(broken, errors.single().substringBefore('\t'))
            // "report errors" shows its hint first; the report opens when the hint is closed
            val reportErrors = report.actions.single()
            assertTrue(reportErrors.isEnabled)
            SwingUtilities.invokeAndWait { reportErrors.actionPerformed(null) }
            // FrameOverlay.findFrame locates the frame, and its overlay must exist and not be
            // hidden.
            assertTrue(FrameOverlay.forFrame(FrameOverlay.findFrame())?.isHidden == false)
        } finally {
            SwingUtilities.invokeAndWait { window!!.dispose() }
        }
    }

    @Test
    fun cancellingMidwayLeavesNoPartialFile() {
        Bootstrap.init()
        val input = TestVideos.make("long.mp4", 1280, 720, 40)
        val output = input.replace(".mp4", "-watermarked.mp4")
        // Cancelled 1.5 seconds in, on the long 1280 by 720 video, so the worker is still writing.
        run(input, output, cancelAfter = 1500)
        // ffmpeg is stopped at its next progress line and the partial output removed
        val end = System.currentTimeMillis() + 10000
        // The output is polled for up to 10 seconds, since its removal may lag behind the cancel.
        while (File(output).exists() && System.currentTimeMillis() < end) Thread.sleep(100)
        assertTrue(!File(output).exists())
    }

    private fun differs(a: java.awt.image.BufferedImage, b: java.awt.image.BufferedImage, x: Int, y: Int, w: Int, h: Int): Boolean {
        var count = 0
        // Scans the w by h rectangle at (x, y) and sums the absolute red, green and blue
        // differences of each pixel; a pixel counts when that sum exceeds 60.
        for (j in y until y + h) for (i in x until x + w) {
            val p = a.getRGB(i, j)
            val q = b.getRGB(i, j)
            val d = Math.abs((p shr 16 and 255) - (q shr 16 and 255)) + Math.abs((p shr 8 and 255) - (q shr 8 and 255)) + Math.abs((p and 255) - (q and 255))
            if (d > 60) count++
        }
        // More than 20 such pixels are needed, so a few stray differences do not count as a
        // change.
        return count > 20
    }
}
