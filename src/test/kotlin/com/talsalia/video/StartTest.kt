/*
 * Checks program start-up: argument filtering, the main window's steps and navigation, its own
 * look-and-feel classes, and the error log. Window tests build a MainFrame on the event thread
 * through onEdt and store it in frame for the AfterEach hook to dispose. buttons and labels walk
 * the component tree depth first to find controls. The log test redirects System.err around the
 * logging calls and restores it in finally before reading the text.
 */
package com.talsalia.video

import com.talsalia.TestVideos
import com.talsalia.core.Bootstrap
import com.talsalia.core.ListController
import com.talsalia.core.ReportController
import com.talsalia.reportException
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.SwingUtilities

/** The start of the program and its window (needs a display: run under Xvfb). */
class StartTest {
    private var frame: MainFrame? = null

    @AfterEach
    fun close() {
        SwingUtilities.invokeAndWait { frame?.dispose() }
    }

    private fun <T> onEdt(block: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @Test
    fun onlyArgumentsThatAreVideosAreOpened() {
        Bootstrap.init()
        val video = TestVideos.make("start.mp4")
        // Of the three arguments, only the generated video is kept; the text file and the PNG path
        // are dropped.
        assertEquals(listOf(video), Bootstrap.parseArgs(arrayOf(video, "notes.txt", "/tmp/picture.png")))
    }

    @Test
    fun windowShowsTheStepsAndNextMovesThroughThem() {
        Bootstrap.init()
        val video = TestVideos.make("steps.mp4")
        val window = onEdt { MainFrame().also { frame = it; it.setup() } }
        val titles = onEdt { labels(window.contentPane).map { it.text } }
        // Step titles are labels of the form digit, dot, space, text, and exactly four are
        // expected.
        assertEquals(4, titles.count { it.matches(Regex("\\d\\. .+")) })
        assertTrue(onEdt { window.selected() is ListController })
        // The Next button is taken as the last component of nextControl, and it must be disabled
        // while no file is open.
        val next = onEdt { window.nextControl().components.last() as JButton }
        assertTrue(onEdt { !next.isEnabled })

        onEdt { window.openFiles(listOf(video)) }
        assertTrue(onEdt { (window.nextControl().components.last() as JButton).isEnabled })
        // Once a video is open Next is enabled; clicking it reaches an ActionContext step, and
        // setView jumps directly by index, 0 to the list and 3 to the report.
        onEdt { (window.nextControl().components.last() as JButton).doClick() }
        assertTrue(onEdt { window.selected() is com.talsalia.core.ActionContext })
        onEdt { window.setView(0) }
        assertTrue(onEdt { window.selected() is ListController })
        onEdt { window.setView(3) }
        assertTrue(onEdt { window.selected() is ReportController })
    }

    @Test
    fun theProgramsOwnLookShowsInTheSteps() {
        Bootstrap.init()
        val window = onEdt { MainFrame().also { frame = it; it.setup() } }
        val next = onEdt { window.nextControl().components.last() as JButton }
        // The installed UI's class name is the failure message, showing which UI was found
        // instead.
        assertTrue(next.ui is com.talsalia.core.lookandfeel.WhiteComponentUI, next.ui.javaClass.name)
        onEdt { window.setView(3) }
        val bar = onEdt { (window.selected() as ReportController).progress }
        assertTrue(bar.ui is com.talsalia.core.lnf.RoundedProgressBarUI, bar.ui.javaClass.name)
        // the round help button draws its question mark
        val help = onEdt { buttons(window.contentPane).single { it.ui is com.talsalia.core.lnf.CircleButtonUI } }
        // Paints the help button at 20 by 20 into a fresh ARGB image; a differing pixel after the
        // text is cleared shows the text is what gets drawn.
        val drawn = { onEdt { BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).also { val g = it.createGraphics(); help.setSize(20, 20); help.paint(g); g.dispose() } } }
        val withMark = drawn()
        onEdt { help.text = "" }
        val blank = drawn()
        assertTrue((0 until 20).any { x -> (0 until 20).any { y -> withMark.getRGB(x, y) != blank.getRGB(x, y) } })
    }

    /**
     * Descends into every container that is not itself a button; children of a JButton are not
     * searched because the first branch matches it.
     */
    private fun buttons(root: java.awt.Container): List<JButton> = root.components.flatMap {
        when (it) {
            is JButton -> listOf(it)
            is java.awt.Container -> buttons(it)
            else -> emptyList()
        }
    }

    /**
     * The same walk for JLabel, stopping at each label.
     */
    private fun labels(root: java.awt.Container): List<JLabel> = root.components.flatMap {
        when (it) {
            is JLabel -> listOf(it)
            is java.awt.Container -> labels(it)
            else -> emptyList()
        }
    }

    @Test
    fun aThrownErrorReachesTheLog() {
        val log = ByteArrayOutputStream()
        val saved = System.err
        // An autoflushing stream, so everything written reaches the buffer before it is read.
        System.setErr(PrintStream(log, true))
        try {
            reportException(IllegalStateException("broken on purpose"))
            // the JDK's own warnings reach it through the registered logger finder
            System.getLogger("javax.swing").log(System.Logger.Level.WARNING, "warned by {0}", "the platform")
        } finally {
            // Restored in finally so a failure here does not leave System.err redirected for other
            // tests.
            System.setErr(saved)
        }
        val text = log.toString()
        // The output must carry both the [error] tag and the exception's message.
        assertTrue(text.contains("[error]") && text.contains("broken on purpose"), text)
        assertTrue(text.contains("warned by the platform"), text)
    }
}
