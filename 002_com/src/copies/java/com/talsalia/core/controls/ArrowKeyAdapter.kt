package com.talsalia.core.controls

import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

/**
 * A key adapter for arrow key navigation in the thumb list.
 */
class ArrowKeyAdapter internal constructor(private val owner: ThumbListPanel) : KeyAdapter() {
    
    override fun keyPressed(e: KeyEvent?) {
        super.keyPressed(e)
        
        when (e!!.keyCode) {
            KeyEvent.VK_LEFT, KeyEvent.VK_UP -> {
                // Navigate to previous item
                owner.thumbList.model.onItemChanged(owner.thumbList.model.onModelUpdated() - 1)
            }
            KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN -> {
                // Navigate to next item
                owner.thumbList.model.onItemChanged(owner.thumbList.model.onModelUpdated() + 1)
            }
        }
    }
}
