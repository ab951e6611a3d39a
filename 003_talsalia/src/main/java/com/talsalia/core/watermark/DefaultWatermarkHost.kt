package com.talsalia.core.watermark

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** The watermark library kept in a folder of the user's: one file a watermark. */
open class DefaultWatermarkHost(private val folder: Path = defaultFolder()) : WatermarkHost {

    override fun update(flags: Flags) {
        Files.createDirectories(folder)
        val file = folder.resolve("watermark-" + System.currentTimeMillis() + SUFFIX)
        Files.newOutputStream(file).use { flags.save(it) }
    }

    companion object {
        const val SUFFIX = ".watermark"

        fun defaultFolder(): Path = Paths.get(System.getProperty("user.home"), ".video-watermark", "templates")
    }
}
