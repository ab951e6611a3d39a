/*
 * Turns mouse events on the watermark editor into handle interactions. A press picks a handle by
 * hit test and keeps it as the drag target until release. Moves, enters and exits track a single
 * hovered handle. The handler registers itself as listener when it is constructed. The point-based
 * methods run the same logic without a MouseEvent.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

class WatermarkEditMouseHandler(private val editor: WatermarkEdit) : MouseListener, MouseMotionListener {

    /**
     * The handle that last received onEnter.
     */
    private var hovered: EditHandle? = null
    /**
     * Set on press and cleared on release; drag events with no pressed handle do nothing.
     */
    private var dragged: EditHandle? = null

    init {
        editor.addMouseListener(this)
        editor.addMouseMotionListener(this)
    }

    override fun mouseClicked(e: MouseEvent) = Unit

    override fun mousePressed(e: MouseEvent) {
        if (!editor.hasFocus()) {
            editor.requestFocusInWindow()
        }

        pressAt(e.point)
    }

    fun pressAt(point: Point) {
        // Presses outside the layout bounds are ignored entirely and leave the selection as it is.
        if (!editor.layout.bounds.contains(point)) {
            return
        }

        val hit = editor.hitTest(point)
        if (hit != null) {
            var handle = hit
            // When a slider's owning group is already selected, the press goes to the group's
            // handle instead of the slider's own.
            if (hit is AnimatedSlider) {
                val group = hit.item.owningGroup
                if (group != null && editor.model.selectedItem == group) {
                    handle = editor.handleFor(group)
                }
            }

            handle.press(point)
            dragged = handle
        } else {
            // A press on empty space inside the bounds clears the selection.
            editor.model.select(null)
        }
    }

    override fun mouseReleased(e: MouseEvent) {
        releaseAt(e.point)
    }

    fun releaseAt(point: Point) {
        // The dragged handle is cleared even if no handle was pressed, so the next drag starts
        // clean.
        dragged?.let { handle ->
            handle.release(point)
        }
        dragged = null
    }

    override fun mouseEntered(e: MouseEvent) {
        enterAt(e.point)
    }

    fun enterAt(point: Point) {
        setHovered(editor.hitTest(point))
    }

    override fun mouseExited(e: MouseEvent) {
        setHovered(null)
    }

    override fun mouseDragged(e: MouseEvent) {
        dragAt(e.point)
    }

    fun dragAt(point: Point) {
        dragged?.drag(point)
    }

    override fun mouseMoved(e: MouseEvent) {
        moveAt(e.point)
    }

    fun moveAt(point: Point) {
        setHovered(editor.hitTest(point))
    }

    // Notifies the old and new hover targets and clears the highlight of every other slider.
    private fun setHovered(handle: EditHandle?) {
        // The reference check means repeated moves over the same handle send no further enter or
        // exit calls.
        if (hovered !== handle) {
            hovered?.let { exited ->
                exited.onExit()
            }

            hovered = handle
            if (handle != null) {
                handle.onEnter()
            }
            for (slider in editor.sliders) {
                if (slider != handle) {
                    slider.setHighlight(0)
                }
            }
        }
    }
}
