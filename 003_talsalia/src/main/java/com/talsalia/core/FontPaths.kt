package com.talsalia.core

import java.nio.file.Files
import java.nio.file.Path
import java.util.Timer

/** Temporary files of the program and delayed chores. */
object FontPaths {
    private val timer by lazy { Timer("delayed", true) }

    /** A new empty temporary file named [prefix]…[suffix]. */
    fun createTempFile(prefix: String, suffix: String): Path = Files.createTempFile(prefix.ifEmpty { "watermark" }, suffix)

    /** Runs [task] once after [millis] milliseconds, on a background thread. */
    fun runAfter(millis: Long, task: () -> Unit) {
        timer.schedule(CallbackTimerTask(task), millis)
    }
}
