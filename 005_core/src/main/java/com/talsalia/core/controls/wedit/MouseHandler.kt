/*
 * Registers itself with the edit for mouse and motion events and forwards them to the edit objects
 * found by the edit's hit test. A press inside the container bounds picks the object under the
 * point and remembers it, so drags and the release go to that object. A press on empty canvas
 * clears the selection. Hover tracking activates the object under the pointer and deactivates the
 * previous one.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

// Map mouse events from Swing to edit objects
class MouseHandler(private val edit: WatermarkEdit) : MouseListener, MouseMotionListener {

    /**
     * This is set only by a press that hit an object and is cleared on release.
     */
    private var pressed: EditBase? = null
    private var hovered: EditBase? = null

    init {
        edit.addMouseListener(this)
        edit.addMouseMotionListener(this)
    }

    override fun mouseClicked(e: MouseEvent) {}

    override fun mousePressed(e: MouseEvent) {
        if (!edit.hasFocus()) edit.requestFocusInWindow()

        pressAt(e.point)
    }

    fun pressAt(point: Point) {
        // Presses outside the container bounds are ignored entirely and neither select nor
        // deselect anything.
        if (edit.getLayout().containerBounds.contains(point)) {
            // Inside the edit canvas
            var pressedEdit: EditBase? = edit.hitTest(point)
            if (pressedEdit != null) {
                if (pressedEdit is WatermarkItemEditor) {
                    val markerGroup = pressedEdit.watermarkItem.group
                    // When the group is already selected, a press on one of its children goes to
                    // the group's editor, so the whole group is handled.
                    if (markerGroup != null && edit.editor.selectedItem == markerGroup) {
                        pressedEdit = edit.editorFor(markerGroup)
                    }
                }
                pressedEdit.onMousePressed(point)
                pressed = pressedEdit
            } else {
                // Clicking on a blank area of the edit should deselect the current marker
                edit.editor.selectedItem = null
            }
        }
    }

    override fun mouseReleased(e: MouseEvent) {
        releaseAt(e.point)
    }

    fun releaseAt(point: Point) {
        // After the release is forwarded the reference is cleared, so a drag without a new press
        // does nothing.
        pressed?.onRelease(point)
        pressed = null
    }

    override fun mouseEntered(e: MouseEvent) {
        enterAt(e.point)
    }

    fun enterAt(point: Point) {
        setHovered(edit.hitTest(point))
    }

    /**
     * Leaving the component clears the hover state.
     */
    override fun mouseExited(e: MouseEvent) {
        setHovered(null)
    }

    override fun mouseDragged(e: MouseEvent) {
        dragTo(e.point)
    }

    fun dragTo(point: Point) {
        pressed?.onMouseMove(point)
    }

    override fun mouseMoved(e: MouseEvent) {
        moveAt(e.point)
    }

    fun moveAt(point: Point) {
        setHovered(edit.hitTest(point))
    }

    private fun setHovered(newHovered: EditBase?) {
        // Nothing happens unless the hovered object changes, so repeated moves over the same
        // object do no work.
        if (hovered !== newHovered) {
            hovered?.onDeactivated()
            hovered = newHovered
            hovered?.onActivated()

            // Remove glow for all markers except for the item just hovered upon
            for (elem: Any? in edit.itemEditors) {
                // This cast requires every entry in itemEditors to be a WatermarkItemEditor. When
                // the pointer hovers over nothing, every glow is reset.
                val handle = elem as WatermarkItemEditor
                if (handle != newHovered) {
                    handle.glowAlpha = 0
                }
            }
        }
    }
}
