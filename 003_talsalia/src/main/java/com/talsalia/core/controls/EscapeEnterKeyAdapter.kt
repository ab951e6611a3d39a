package com.talsalia.core.controls

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

/**
 * Adapter handling Escape (close) and Enter (commit/close) key bindings.
 *
 * @property onEscape Invoked when Escape is pressed, and after [onEnter] when Enter is pressed.
 * @property onEnter Invoked when Enter is pressed (before the Escape handler runs).
 */
class EscapeEnterKeyAdapter internal constructor(
    private val onEscape: () -> Unit,
    private val onEnter: () -> Unit
) : KeyAdapter()
{
    /**
     * Delegates key press handling to the configured callbacks.
     *
     * @param e Key event raised by Swing.
     */
    override fun keyPressed(e: KeyEvent)
    {
        if (e.keyCode == KeyEvent.VK_ESCAPE) { onEscape(); return }
        if (e.keyCode == KeyEvent.VK_ENTER) { onEnter(); onEscape() }
    }
}
