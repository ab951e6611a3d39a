package com.talsalia.core.controls

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

/** Keys of the number field over a slider: Enter applies the value and closes it, Escape only closes it. */
class EditorKeyListener(private val close: () -> Unit, private val apply: () -> Unit) : KeyAdapter() {
    override fun keyPressed(e: KeyEvent) {
        when (e.keyCode) {
            KeyEvent.VK_ENTER -> {
                apply()
                close()
            }
            KeyEvent.VK_ESCAPE -> close()
        }
    }
}
