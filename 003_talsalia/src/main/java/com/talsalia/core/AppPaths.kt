package com.talsalia.core

import java.awt.Desktop
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths

/** The folders of the user's own data. */
object AppPaths {
    /** The program's folder in the user's home. */
    fun dataFolder(): Path = Paths.get(System.getProperty("user.home"), ".video-watermark")

    /** The user's fonts: one sub-folder a family. */
    fun fontsFolder(): Path = dataFolder().resolve("fonts")

    /** Opens file or folder [path] with the program the system uses for it. */
    @JvmStatic
    fun open(path: String) {
        Desktop.getDesktop().open(File(path))
    }
}
