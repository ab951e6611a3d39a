/*
 * Moves the editor's selected item with the arrow keys and deletes it with Delete, but only while
 * the editor has focus and a selection. Each arrow press runs startDragging, then a dragHandler
 * move. Releasing an arrow stops the drag and resets the step state kept between presses.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.event.KeyEvent
import java.awt.event.KeyListener

/**
 * Listener de teclado para mover el elemento seleccionado con las teclas
 * de flecha y eliminarlo con la tecla Supr.
 * El desplazamiento empieza en 1 píxel y se duplica al mantener pulsada la misma tecla.
 */
class ArrowKeyNudger(private val editor: WatermarkEdit) : KeyListener {

    /**
     * Start time of the current run of one held key. Zero means no run yet, so the first press
     * sets it.
     */
    private var lastPressTime: Long = 0
    private var lastKeyCode: Int = 0
    private var stepSize: Int = 1

    private fun isArrowKey(keyCode: Int): Boolean =
        keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
                keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT

    override fun keyTyped(e: KeyEvent) { /* no hay acción */  }

    override fun keyPressed(e: KeyEvent) {
        if (!editor.isFocusOwner || editor.editor.selectedItem == null) return

        val code = e.keyCode
        when (code) {
            KeyEvent.VK_CONTROL -> editor.setOverlayEnabled(false)
        }

        if (isArrowKey(code)) {
            // The overlay state is saved and restored around the move, so an overlay hidden by
            // Ctrl stays hidden.
            val wasOverlayEnabled = editor.isOverlayEnabled
            editor.setOverlayEnabled(false)

            val item = editor.editor.selectedItem!!
            val itemEdit = editor.editorFor(item)
            itemEdit.startDragging(Point())

            var dx = 0
            var dy = 0
            when (code) {
                KeyEvent.VK_UP -> dy = -stepSize
                KeyEvent.VK_DOWN -> dy = stepSize
                KeyEvent.VK_LEFT -> dx = -stepSize
                KeyEvent.VK_RIGHT -> dx = stepSize
            }

            // Holding the same key doubles the step each time more than 300 ms pass since the last
            // doubling (1, 2, 4…). The new step applies from the next repeat, because dx and dy
            // are already computed.
            if (lastPressTime == 0L) lastPressTime = System.currentTimeMillis()
            if (lastKeyCode == code && System.currentTimeMillis() - lastPressTime > 300) {
                stepSize *= 2
                lastPressTime = System.currentTimeMillis()
            }

            itemEdit.dragHandler?.moveBy(dx, dy)
            lastKeyCode = code
            editor.setOverlayEnabled(wasOverlayEnabled)
        }

        if (code == KeyEvent.VK_DELETE) {
            editor.deleteSelected()
        }
    }

    override fun keyReleased(e: KeyEvent) {
        // This runs before the focus check, so any key release, Ctrl included, shows the overlay
        // again.
        editor.setOverlayEnabled(true)
        if (!editor.isFocusOwner || editor.editor.selectedItem == null) return

        if (isArrowKey(e.keyCode)) {
            val item = editor.editor.selectedItem!!
            val itemEdit = editor.editorFor(item)
            if (itemEdit.isDragging) {
                itemEdit.stopDragging()
            }
            // The step returns to 1 pixel, so the next arrow press starts slow.
            stepSize = 1
            lastPressTime = 0
            lastKeyCode = 0
        }
    }
}
