/*
 * Key listener that throws a RuntimeException when E is pressed while both Ctrl and Alt are held;
 * typed and released events do nothing.
 */
package com.talsalia.core

import java.awt.event.KeyEvent
import java.awt.event.KeyListener

class CtrlAltEKeyListener internal constructor() : KeyListener {
    override fun keyTyped(e: KeyEvent) {}

    // Ctrl+Alt+E deliberately raises an exception
    override fun keyPressed(e: KeyEvent) {
        // The early returns check the key, then Ctrl, then Alt, so only the full chord reaches the
        // throw.
        if (e.keyCode != KeyEvent.VK_E) return
        if (!e.isControlDown) return
        if (!e.isAltDown) return
        throw RuntimeException(errorMessage)
    }

    override fun keyReleased(e: KeyEvent) {
    }

    private companion object {
        private val errorMessage = ""
    }
}
