package com.talsalia

import java.io.File
import java.nio.file.Files

/** Short test videos made with ffmpeg's test sources. */
object TestVideos {
    private val folder: File by lazy { Files.createTempDirectory("videos").toFile().also { it.deleteOnExit() } }

    /** A video [name] of [seconds] seconds at [width] x [height], made by ffmpeg's test source [source]. */
    fun make(name: String, width: Int = 320, height: Int = 180, seconds: Int = 2, source: String = "testsrc"): String {
        val file = File(folder, name)
        if (!file.exists()) {
            val process = ProcessBuilder(
                "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "$source=duration=$seconds:size=${width}x$height:rate=10",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", file.path
            ).inheritIO().start()
            check(process.waitFor() == 0) { "ffmpeg could not make $name" }
        }
        return file.path
    }
}
