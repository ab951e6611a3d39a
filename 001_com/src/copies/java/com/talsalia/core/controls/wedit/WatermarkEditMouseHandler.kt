/*
 * Routes mouse events on a WatermarkEdit to its edit targets, registering itself as both mouse
 * listener and motion listener when constructed. Each AWT callback passes the event point to a
 * public method that can also be called directly. A press stores the target under the point. That
 * target then receives drag and release calls until release clears it. Mouse moves track one
 * hovered target and send exit and enter only when that target changes.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

class WatermarkEditMouseHandler(private val edit: WatermarkEdit) : MouseListener, MouseMotionListener {
    private var dragged: EditTarget? = null
    private var hovered: EditTarget? = null

    init {
        edit.addMouseListener(this)
        edit.addMouseMotionListener(this)
    }

    override fun mouseClicked(e: MouseEvent) = Unit

    override fun mousePressed(e: MouseEvent) {
        if (!edit.hasFocus()) edit.requestFocusInWindow()
        selectAt(e.point)
    }

    fun selectAt(point: Point) {
        // Presses outside the layout area are ignored, so the selection and the drag state stay
        // unchanged.
        if (!edit.layout.area.contains(point)) return
        // If nothing lies under the point, the elvis branch clears the model's selection and no
        // drag starts.
        edit.itemAt(point)?.let {
            // A press on an item of the selected group grabs the group's handle instead.
            (it as? ItemSelection)
                ?.item
                ?.grouped
                ?.let { grouped -> if (edit.model.selectedItem == grouped) edit.handleFor(grouped) else null }
                ?.let { parent -> parent.press(point); dragged = parent; return }
            it.press(point)
            dragged = it
        } ?: edit.model.select(null)
    }

    override fun mouseReleased(e: MouseEvent) {
        release(e.point)
    }

    fun release(point: Point) {
        dragged?.release(point)
        // Clearing it ends the drag, so later drag calls do nothing until the next press.
        dragged = null
    }

    override fun mouseEntered(e: MouseEvent) {
        enter(e.point)
    }

    fun enter(point: Point) {
        setHovered(edit.itemAt(point))
    }

    override fun mouseExited(e: MouseEvent) {
        setHovered(null)
    }

    override fun mouseDragged(e: MouseEvent) {
        drag(e.point)
    }

    fun drag(point: Point) {
        dragged?.drag(point)
    }

    override fun mouseMoved(e: MouseEvent) {
        hover(e.point)
    }

    fun hover(point: Point) {
        setHovered(edit.itemAt(point))
    }

    private fun setHovered(target: EditTarget?) {
        if (hovered === target) return
        hovered?.exit()
        hovered = target
        target?.enter()
        edit.items.forEach { if (it != target) it.setState(0) }
    }
}
