/*
 * Turns mouse releases and drags on a ColorPickerPanel into control values: the point is mapped
 * through hsbAt, its first two components are scaled and written to control slots 0 and 1, and
 * then the panel repaints.
 */
package com.talsalia.core.controls

import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

private class PickerMouseHandler(val picker: ColorPickerPanel) : MouseListener, MouseMotionListener {
    private fun updateFromMouse(event: MouseEvent) {
        val hsb = hsbAt(picker, event.x, event.y)
        // Scales the component to whole units and caps it at 360, so 0.5 gives 180 and 0.999
        // truncates to 359; values below zero are not raised.
        picker.controls().setValue(0, Math.min((hsb[0] * 360).toInt(), 360))
        picker.controls().setValue(1, Math.min((hsb[1] * 100).toInt(), 100))
        picker.repaint()
    }

    override fun mouseClicked(event: MouseEvent) {
    }

    override fun mouseEntered(event: MouseEvent) {
    }

    override fun mouseExited(event: MouseEvent) {
    }

    override fun mousePressed(event: MouseEvent) {
    }

    override fun mouseReleased(event: MouseEvent) {
        updateFromMouse(event)
    }

    override fun mouseDragged(event: MouseEvent) {
        updateFromMouse(event)
    }

    override fun mouseMoved(event: MouseEvent) {
    }

}
