package com.talsalia.core

import java.awt.KeyboardFocusManager
import java.awt.event.ActionEvent
import java.awt.event.KeyEvent

/**
 * The debug tools of debug builds: Ctrl+Alt+E throws a test error (to see it reach the error reports),
 * Ctrl+Alt+D sends a sample watermark to the error service.
 */
object Diagnostics {
    fun start() {
        val crash = ShortcutKeyListener()
        val sample = SampleDemoAction()
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher { event ->
            if (event.id == KeyEvent.KEY_PRESSED) {
                crash.keyPressed(event)
                if (event.keyCode == KeyEvent.VK_D && event.isControlDown && event.isAltDown) {
                    sample.actionPerformed(ActionEvent(event.source, ActionEvent.ACTION_PERFORMED, ""))
                }
            }
            false
        }
    }
}
