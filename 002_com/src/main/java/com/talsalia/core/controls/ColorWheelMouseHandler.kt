/*
 * Turns mouse drags and releases on a ColorWheelPanel into hue and saturation on its model,
 * ignoring every other mouse event. Each update asks the panel for normalized hue and saturation
 * at the pointer, scales them to the model's ranges, then repaints.
 */
package com.talsalia.core.controls

import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener
import kotlin.math.min

internal class ColorWheelMouseHandler(private val wheel: ColorWheelPanel) : MouseListener, MouseMotionListener {

    override fun mouseClicked(e: MouseEvent) {
        // nop
    }

    override fun mouseDragged(e: MouseEvent) {
        updateFromMouse(e)
    }

    override fun mouseEntered(e: MouseEvent) {
        // nop
    }

    override fun mouseExited(e: MouseEvent) {
        // nop
    }

    override fun mouseMoved(e: MouseEvent) {
        // nop
    }

    override fun mousePressed(e: MouseEvent) {
        // nop
    }

    override fun mouseReleased(e: MouseEvent) {
        updateFromMouse(e)
    }

    private fun updateFromMouse(e: MouseEvent) {
        val hueSat: FloatArray = wheel.toHueSaturation(e.x, e.y)
        // Hue is scaled to at most 360 and saturation to at most 100. toInt truncates, so a hue
        // fraction of 0.999 gives 359.
        wheel.model.setComponent(0, min((360 * hueSat[0]).toInt(), 360))
        wheel.model.setComponent(1, min((100 * hueSat[1]).toInt(), 100))
        wheel.repaint()
    }
}
