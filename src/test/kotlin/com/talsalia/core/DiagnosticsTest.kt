package com.talsalia.core

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.KeyboardFocusManager
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.JPanel
import javax.swing.SwingUtilities

/** The debug keys of [Diagnostics] (needs a display: run under Xvfb). */
class DiagnosticsTest {
    private fun press(key: Int) {
        val source = JPanel()
        val event = KeyEvent(source, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            InputEvent.CTRL_DOWN_MASK or InputEvent.ALT_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)
        // Posted like a real key press: what the key handlers throw goes to the program's handler of uncaught errors
        SwingUtilities.invokeLater { KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(event) }
        SwingUtilities.invokeAndWait { }
    }

    @Test
    fun debugKeysSendTheSampleAndTheTestErrorToTheLog() {
        Bootstrap.init()
        SwingUtilities.invokeAndWait { Diagnostics.start() }
        val log = ByteArrayOutputStream()
        val saved = System.err
        System.setErr(PrintStream(log, true))
        try {
            press(KeyEvent.VK_D)
            press(KeyEvent.VK_E)
            Thread.sleep(300)
        } finally {
            System.setErr(saved)
        }
        val text = log.toString()
        assertTrue(text.contains("GroupedWatermarkItem"), text)
        assertTrue(text.contains("[error]") && text.contains("uncaught=true"), text)
    }
}
