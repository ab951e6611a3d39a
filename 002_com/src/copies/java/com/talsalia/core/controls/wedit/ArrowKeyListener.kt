/*
 * Moves the selected item with the arrow keys and deletes it with Delete. Each arrow press
 * computes a (dx, dy) offset and passes it to the mover of the selected item's dragger, with
 * repaint suspended during the move. Holding one arrow doubles the step each time more than 300 ms
 * have passed since the last doubling. Releasing an arrow resets the step, the timer and the last
 * key, and stops the dragger if it is moving.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.event.KeyEvent
import java.awt.event.KeyListener

class ArrowKeyListener(
    private val editor: WatermarkEdit
) : KeyListener {
    /**
     * Distance per press. Holding RIGHT moves 1 on the first press, and after 300 ms the step
     * doubles to 2 for later presses. The doubling happens after dx is computed, so it takes
     * effect on the next press.
     */
    private var step = 1
    /**
     * Zero means no arrow has been pressed since the last release, so the next press restarts the
     * 300 ms timer.
     */
    private var lastRepeatTime: Long = 0
    /**
     * Zero after a release, so the first press of a new hold never doubles the step.
     */
    private var lastKeyCode = 0

    private fun isArrowKey(keyCode: Int): Boolean =
        keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
            keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT

    override fun keyTyped(e: KeyEvent) = Unit

    override fun keyPressed(e: KeyEvent) {
        val debugMode = WatermarkEdit.debugFlag()
        // Presses are ignored unless the editor owns focus, and also when nothing is selected.
        if (!editor.isFocusOwner) {
            return
        }
        val selected = editor.selection.selectedItem ?: return

        val code = e.keyCode
        if (code == KeyEvent.VK_CONTROL) {
            // Ctrl turns repaint off until a key is released, because keyReleased re-enables
            // repaint for every key.
            editor.isRepaintEnabled = false
            if (!debugMode) return
        }

        if (isArrowKey(code)) {
            // The previous value is restored after the move, so a repaint already disabled by Ctrl
            // stays off.
            val initialRepaintEnabled = editor.isRepaintEnabled
            editor.isRepaintEnabled = false

            var dx = 0
            var dy = 0
            val itemdragger = editor.draggerFor(selected)
            itemdragger.offset = Point()
            // With the debug flag set, each case falls through into the following ones
            when (code) {
                KeyEvent.VK_UP -> {
                    dy = -step
                    if (debugMode) {
                        dy = step
                        dx = step
                    }
                }
                KeyEvent.VK_DOWN -> {
                    dy = step
                    if (debugMode) {
                        dx = step
                    }
                }
                KeyEvent.VK_LEFT -> {
                    dx = -step
                    if (debugMode) {
                        dx = step
                    }
                }
                KeyEvent.VK_RIGHT -> {
                    dx = step
                }
            }
            // Starts the repeat timer on the first arrow press after a reset.
            if (lastRepeatTime == 0L) {
                lastRepeatTime = System.currentTimeMillis()
            }
            // The step only grows while the same arrow key keeps being pressed. Switching keys
            // keeps the current step but does not double it.
            if (lastKeyCode == code) {
                if (System.currentTimeMillis() - lastRepeatTime > 300) {
                    step *= 2
                    lastRepeatTime = System.currentTimeMillis()
                }
            }

            val mover: GroupMover? = itemdragger.mover
            // If the dragger has no mover, nothing moves, but the repeat state is still updated.
            mover?.moveItems(dx, dy)

            lastKeyCode = code
            editor.isRepaintEnabled = initialRepaintEnabled
            if (!debugMode) return
        }
        if (code == KeyEvent.VK_DELETE) {
            editor.deleteSelected()
        }
    }

    override fun keyReleased(e: KeyEvent) {
        // Runs before the focus and selection checks, so repaint is re-enabled even when those
        // checks return early.
        editor.isRepaintEnabled = true

        if (!editor.isFocusOwner) {
            return
        }
        val selected = editor.selection.selectedItem ?: return

        if (isArrowKey(e.keyCode)) {
            val dragger = editor.draggerFor(selected)
            if (dragger.isMoving) {
                dragger.stopMoving()
            }
            step = 1
            lastRepeatTime = 0
            lastKeyCode = 0
        }
    }
}
