package com.talsalia.core.controls

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

/**
 * Adapter that moves the thumbnail selection by one step with the arrow keys.
 *
 * @param dialog Host exposing access to the thumbnail control.
 */
class ArrowKeyAdapter internal constructor(
    private val dialog: IHost
) : KeyAdapter()
{
    /**
     * Handles key press events and moves thumbnail selection with the arrow keys.
     *
     * @param e Key event raised by Swing.
     */
    override fun keyPressed(e: KeyEvent?)
    {
        super.keyPressed(e)
        when (e!!.keyCode) {
            KeyEvent.VK_LEFT, KeyEvent.VK_UP -> {
                val thumbs = dialog.content().thumbList()
                thumbs.select(thumbs.selectedIndex() - 1)
            }
            KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN -> {
                val thumbs = dialog.content().thumbList()
                thumbs.select(thumbs.selectedIndex() + 1)
            }
        }
    }
}
