package com.talsalia.core

import com.talsalia.LoggingStream
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.lnf.RoundedProgressBarUI
import com.talsalia.core.lookandfeel.BorderedScrollPaneUI
import com.talsalia.core.lookandfeel.WhiteComponentUI
import com.talsalia.reportUncaught
import com.talsalia.video.VideoFormatSupport
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import javax.swing.UIManager

/** Start-up chores of the program. */
object Bootstrap {
    private var started = false

    /**
     * Sends errors nobody caught to the error reports and standard error to the log file, starts the
     * clock of the animations and registers the video format handler.
     */
    fun init() {
        if (started) return
        started = true
        Thread.setDefaultUncaughtExceptionHandler { _, e -> reportUncaught(e) }
        if (!com.talsalia.Config.debugMode) {
            Files.createDirectories(AppPaths.dataFolder())
            System.setErr(PrintStream(LoggingStream(AppPaths.dataFolder().resolve(LOG_FILE)), true))
        }
        val timing = SwingTimerTimingSource(15, TimeUnit.MILLISECONDS)
        timing.init()
        Animator.setDefaultTimingSource(timing)
        ImageFiles.register(VideoFormatSupport())
        installLook()
    }

    /** The program's own look: its buttons, progress bar and scroll panes. */
    private fun installLook() {
        UIManager.put("ButtonUI", WhiteComponentUI::class.java.name)
        UIManager.put("ProgressBarUI", RoundedProgressBarUI::class.java.name)
        UIManager.put("ScrollPaneUI", BorderedScrollPaneUI::class.java.name)
    }

    /** The arguments that name files the program can open (videos), as absolute paths. */
    fun parseArgs(args: Array<String>): List<String> = args.filter { ImageFiles.formatFor(it) != null }.map { File(it).absolutePath }

    private const val LOG_FILE = "log.txt"
}
