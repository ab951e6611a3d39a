package com.talsalia.core.controls

import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

/**
 * Handles mouse events on a color wheel panel.
 */
private class PickerMouseListener
/**
 * Creates a mouse listener for a color wheel panel.
 *
 * @param picker The color wheel panel to update.
 */
(
    /**
     * The color picker.
     */
    private val picker: ColorWheelPanel
) : MouseListener, MouseMotionListener {
    /**
     * Not used.
     */
    public override fun mouseClicked(e: MouseEvent) {}

    /**
     * Sets colors using drag motion.
     */
    public override fun mouseDragged(e: MouseEvent) {
        updateColor(e)
    }

    /**
     * Not used.
     */
    public override fun mouseEntered(e: MouseEvent) {}

    /**
     * Not used.
     */
    public override fun mouseExited(e: MouseEvent) {}

    /**
     * Not used.
     */
    public override fun mouseMoved(e: MouseEvent) {}

    /**
     * Not used.
     */
    public override fun mousePressed(e: MouseEvent) {}

    /**
     * Sets colors when the mouse is released.
     */
    public override fun mouseReleased(e: MouseEvent) {
        updateColor(e)
    }

    /**
     * Updates color settings from the wheel position under the mouse.
     */
    private fun updateColor(e: MouseEvent) {
        val coords: FloatArray = ColorWheelPanel.Companion.wheelCoordsOf(picker, e.x, e.y)
        ColorWheelPanel.Companion.getModel(picker).setValue(0, Math.min((360 * coords[0]).toInt(), 360))
        ColorWheelPanel.Companion.getModel(picker).setValue(1, Math.min((100 * coords[1]).toInt(), 100))
        picker.repaint()
    }
}
