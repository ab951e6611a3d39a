package com.talsalia.video

import com.talsalia.core.controls.wedit.WatermarkEditor
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.watermark.WatermarkRenderer
import com.talsalia.core.watermark.items.ItemAnimation
import com.talsalia.core.watermark.items.ItemAnimationType
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Locale
import java.util.Vector
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO
import kotlin.jvm.internal.Ref

/**
 * Writes video [input] with the watermark [items] on it to [output], with ffmpeg: the items without an
 * animation go in one picture laid over the whole video, each fading item in a picture of its own whose
 * transparency follows its animation. [trial] adds the stamp of the free edition. [onProgress] hears the
 * progress (0 to 100) and stops the export by answering false.
 */
class VideoExporter(
    private val input: String,
    private val output: String,
    private val items: List<WatermarkItem>,
    private val settings: VideoWatermarkSettings,
    private val index: Int,
    private val trial: Boolean,
    private val onProgress: (Int) -> Boolean
) {
    /** Set once [onProgress] asked to stop. */
    var isCancelled = false
        private set

    /** Writes the output; returns the error, or null when it was written. */
    fun export(): String? {
        val layers = ArrayList<File>()
        try {
            val size = VideoFileUtils.sizeOf(input)
            val duration = VideoFileUtils.durationOf(input)
            val image = VideoImageSource(input, duration).adjusted(index, null)
            // "adjust the watermark to each video": the items placed for this video's size as the editor does
            if (settings.isRelativeLayout()) WatermarkEditor.fitItems(items, image, true)
            val still = items.filter { it.animation.type == ItemAnimationType.none }
            layers.add(layer(size, image, still, trial))
            val fading = items.filter { it.animation.type != ItemAnimationType.none }
            fading.forEach { layers.add(layer(size, image, listOf(it), false)) }

            val command = ArrayList<String>()
            command += listOf("ffmpeg", "-y", "-v", "error", "-progress", "pipe:1", "-nostats", "-i", input)
            layers.forEach { command += listOf("-loop", "1", "-i", it.path) }
            command += listOf("-filter_complex", filters(fading.map { it.animation }, duration))
            command += listOf("-map", "[v${layers.size}]", "-map", "0:a?")
            command += codecOptions()
            command += listOf("-metadata", "copyright=" + settings.copyright, output)
            return run(command, duration)
        } catch (e: IOException) {
            return e.message ?: e.toString()
        } catch (e: InterruptedException) {
            return e.toString()
        } finally {
            layers.forEach { it.delete() }
        }
    }

    /** A transparent picture of the video's size with [items] (and the trial stamp) drawn on it. */
    private fun layer(size: Dimension, image: ImageData, items: List<WatermarkItem>, stamp: Boolean): File {
        val picture = BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB)
        WatermarkRenderer.renderToImage(picture, image, items, false, stamp)
        val file = Files.createTempFile("layer", ".png").toFile()
        ImageIO.write(picture, "png", file)
        return file
    }

    /** Lays each picture over the video: [fading] are the animations of the pictures after the first. */
    private fun filters(fading: List<ItemAnimation>, duration: Double): String {
        val parts = ArrayList<String>()
        parts += "[0:v][1:v]overlay=shortest=1[v1]"
        fading.forEachIndexed { i, animation ->
            val n = i + 2
            parts += "[$n:v]format=rgba,geq=r='r(X,Y)':g='g(X,Y)':b='b(X,Y)':a='alpha(X,Y)*(${fade(animation, duration)})'[a$n]"
            parts += "[v${n - 1}][a$n]overlay=shortest=1[v$n]"
        }
        return parts.joinToString(";")
    }

    private fun codecOptions(): List<String> {
        val pairs = VideoFormats.pairs()
        if (settings.preset <= 0 || settings.preset > pairs.size) return listOf("-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "copy")
        val codec = pairs[settings.preset - 1].first
        return listOf("-c:v", codec.encoder, "-pix_fmt", "yuv420p", "-c:a", if (codec == VideoFormats.Codec.VP9) "libopus" else "aac")
    }

    private fun run(command: List<String>, duration: Double): String? {
        val process = ProcessBuilder(command).start()
        val processRef = Ref.ObjectRef<Process>().also { it.element = process }
        val latch = Ref.ObjectRef<CountDownLatch?>()
        val lines = Vector<String>()
        val listener = ProcessOutputListener(
            lines, Ref.BooleanRef(), CancelCheckLambda(this, 0, 0, 0.0, duration),
            Math.max(1L, File(input).length()).coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
            Math.round(duration * 1000), latch, processRef, output
        )
        ExportStepAction(0, 0, this, 0.0, duration)(0)
        val errors = Thread { lines.addAll(process.errorStream.bufferedReader().readLines()) }
        errors.start()
        process.inputStream.bufferedReader().forEachLine { listener(it) }
        latch.element?.await()
        val code = process.waitFor()
        errors.join()
        if (isCancelled) return CANCELLED
        if (code != 0) return lines.lastOrNull { it.isNotBlank() } ?: "ffmpeg ended with $code"
        onProgress(100)
        return null
    }

    /** Reports the progress; false once the export is to stop. */
    private fun report(progress: Int): Boolean {
        if (!onProgress(progress)) isCancelled = true
        return !isCancelled
    }

    companion object {
        /** What [export] answers for an export that was stopped. */
        const val CANCELLED = "cancelled"

        /**
         * Reports progress of the part of the video from [startTime] to [endTime] (frames [startFrame] to
         * [endFrame]): [step] when it starts, else the progress [done] within it once [step] is 100.
         */
        fun exportSegment(
            startFrame: Int, endFrame: Int, exporter: VideoExporter,
            startTime: Double, endTime: Double, step: Int, done: Int
        ) {
            exporter.report(if (step == 100) done else step)
        }

        /**
         * How visible a fading item is at time `T` (seconds), as an ffmpeg expression: it fades in over the
         * appearance time, stays, fades out, then waits the intermission; over and over, or once at the
         * beginning and/or at the end of a video of [duration] seconds.
         */
        private fun fade(animation: ItemAnimation, duration: Double): String {
            val appear = animation.appearanceDurationMs / 1000.0
            val shown = animation.durationMs / 1000.0
            val period = shown + 2 * appear + animation.intermissionMs / 1000.0
            fun cycle(t: String) = "if(lt($t,0),0,if(lt($t,$appear),$t/$appear,if(lt($t,${appear + shown}),1," +
                "if(lt($t,${2 * appear + shown}),1-($t-${appear + shown})/$appear,0))))"
            val atEnd = String.format(Locale.ROOT, "(T-%.3f)", duration - (2 * appear + shown))
            return when (RepeatModeMap.repeatCodeMap[animation.repeating.ordinal]) {
                1 -> cycle("mod(T,$period)")
                2 -> cycle("T")
                3 -> cycle(atEnd)
                else -> "max(${cycle("T")},${cycle(atEnd)})"
            }
        }
    }
}

/** Opaque flag of the obfuscator: non-null on the ordinary path. */
fun configs(): IntArray? = IntArray(0)

/** The bytes written so far, from a progress line of ffmpeg (`total_size=…`); 0 for other lines. */
fun parseSize(line: String): Int =
    if (line.startsWith("total_size=")) line.substringAfter('=').trim().toLongOrNull()?.coerceAtMost(Int.MAX_VALUE.toLong())?.toInt() ?: 0 else 0

/** The time reached in milliseconds, from a progress line of ffmpeg (`out_time_us=…`); null for other lines. */
fun parseTime(line: String): Long? =
    if (line.startsWith("out_time_us=")) line.substringAfter('=').trim().toLongOrNull()?.div(1000) else null
