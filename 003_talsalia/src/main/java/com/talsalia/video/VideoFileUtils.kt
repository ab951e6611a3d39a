package com.talsalia.video

import com.talsalia.freeimage.FreeImageBitmap
import java.awt.Dimension
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.imageio.ImageIO

/** Video files: which files are videos, and their frames, size and length read with ffmpeg and ffprobe. */
object VideoFileUtils {
    private val SUFFIXES = setOf("mp4", "m4v", "mov", "mkv", "webm", "avi", "wmv", "flv", "mpg", "mpeg", "3gp", "ts", "mts")

    /** Whether [fileName] names a video, by its suffix. */
    fun isVideoFile(fileName: String): Boolean = SUFFIXES.contains(fileName.substringAfterLast('.', "").lowercase())

    /** The first frame of video [fileName]. */
    @Throws(IOException::class, InterruptedException::class)
    fun readImage(fileName: String): FreeImageBitmap = FreeImageBitmap(frameAt(fileName, 0.0))

    /** The frame shown at [seconds] into video [fileName]. */
    @Throws(IOException::class, InterruptedException::class)
    fun frameAt(fileName: String, seconds: Double) = ImageIO.read(ByteArrayInputStream(
        run("ffmpeg", "-v", "error", "-ss", String.format(java.util.Locale.ROOT, "%.3f", seconds), "-i", fileName,
            "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "-")
    )) ?: throw IOException("no frame at $seconds s in $fileName")

    /** The length of video [fileName] in seconds. */
    @Throws(IOException::class, InterruptedException::class)
    fun durationOf(fileName: String): Double = String(
        run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", fileName)
    ).trim().toDoubleOrNull() ?: throw IOException("no duration of $fileName")

    /** The width and height of the pictures of video [fileName]. */
    @Throws(IOException::class, InterruptedException::class)
    fun sizeOf(fileName: String): Dimension {
        val text = String(run("ffprobe", "-v", "error", "-select_streams", "v:0",
            "-show_entries", "stream=width,height", "-of", "csv=p=0:s=x", fileName)).trim()
        val parts = text.lines().first().split('x')
        if (parts.size != 2) throw IOException("no size of $fileName")
        return Dimension(parts[0].trim().toInt(), parts[1].trim().toInt())
    }

    /** Runs [command] and returns what it wrote; fails when it ends with an error. */
    private fun run(vararg command: String): ByteArray {
        val process = ProcessBuilder(*command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process.outputStream.close()
        val output = process.inputStream.use { it.readBytes() }
        if (process.waitFor() != 0) throw IOException(command[0] + " failed on " + (if ("-i" in command) command[command.indexOf("-i") + 1] else command.last()))
        return output
    }
}
