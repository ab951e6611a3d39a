/*
 * Steps the owner's thumb list selection on each key press. Left or up moves it back one and right
 * or down moves it forward one, reading and writing the index through the list's model.
 */
package com.talsalia.core.controls

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

/**
 * Moves the selection of the owner's thumb list with the arrow keys.
 */
class KeyArrowAdapter
internal constructor(
    private val owner: SettingsPanel
) : KeyAdapter() {
    public override fun keyPressed(e: KeyEvent?) {
        super.keyPressed(e)
        when (e!!.keyCode) {
            KeyEvent.VK_LEFT, KeyEvent.VK_UP -> owner.thumbList().model.setSelectedIndex(owner.thumbList().model.selectedIndex() - 1)
            KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN -> owner.thumbList().model.setSelectedIndex(owner.thumbList().model.selectedIndex() + 1)
            else -> Unit
        }
    }
}
