/*
 * Routes mouse input on the editor to its interactable items. A press inside the layout bounds
 * picks the item under the pointer, which then gets drag and release events until the button goes
 * up. A press on empty space inside the bounds clears the selection. Hover changes notify the old
 * and new targets and zero the progress of draggers. The init block registers this object on the
 * editor, and the handleX methods take plain points so they can be driven without a MouseEvent.
 */
package com.talsalia.core.controls.wedit

import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.event.MouseListener
import java.awt.event.MouseMotionListener

class MouseHandler(
    private val editor: WatermarkEdit
) : MouseListener, MouseMotionListener {
    /**
     * Set by a press and cleared by a release. It receives every drag in between, even if the
     * pointer leaves the item.
     */
    private var dragTarget: Interactable? = null
    private var hoverTarget: Interactable? = null

    init {
        editor.addMouseListener(this)
        editor.addMouseMotionListener(this)
    }

    override fun mouseClicked(e: MouseEvent) = Unit

    override fun mousePressed(e: MouseEvent) {
        if (!editor.hasFocus()) {
            // Focus is requested because ArrowKeyListener ignores keys unless the editor owns
            // focus.
            editor.requestFocusInWindow()
        }
        handlePress(e.point)
    }

    fun handlePress(point: Point) {
        // Presses outside the layout bounds neither start a drag nor clear the selection.
        if (!editor.layout.bounds.contains(point)) {
            return
        }

        var interactable: Interactable? = editor.itemAt(point)
        if (interactable != null) {
            // If the hit dragger's group is already selected, the press goes to the editor's
            // dragger for that group instead.
            if (interactable is ItemDragger) {
                val item = interactable.callback.group
                if (item != null && editor.selection.selectedItem == item) {
                    interactable = editor.draggerFor(item)
                }
            }
            interactable.press(point)
            dragTarget = interactable
            return
        }

        editor.selection.select(null)
    }

    override fun mouseReleased(e: MouseEvent) {
        handleRelease(e.point)
    }

    fun handleRelease(point: Point) {
        dragTarget?.release(point)
        dragTarget = null
    }

    override fun mouseEntered(e: MouseEvent) {
        handleEnter(e.point)
    }

    fun handleEnter(point: Point) {
        setHover(editor.itemAt(point))
    }

    override fun mouseExited(e: MouseEvent) {
        setHover(null)
    }

    override fun mouseDragged(e: MouseEvent) {
        handleDrag(e.point)
    }

    fun handleDrag(point: Point) {
        dragTarget?.drag(point)
    }

    override fun mouseMoved(e: MouseEvent) {
        handleMove(e.point)
    }

    fun handleMove(point: Point) {
        setHover(editor.itemAt(point))
    }

    private fun setHover(target: Interactable?) {
        val loopMode = WatermarkEdit.loopFlag()
        val previousTarget = hoverTarget
        // The identity check skips the end and start calls while the pointer moves within the same
        // target.
        if (previousTarget === target) return

        previousTarget?.onHoverEnd()
        hoverTarget = target
        target?.onHoverStart()

        var i = 0
        val size = editor.itemDraggers.size
        while (i < size) {
            val itemDragger = editor.itemDraggers[i]
            // Uses equals, so a dragger equal to the new target keeps its progress.
            if (itemDragger != target) {
                itemDragger.progress = 0f
            }
            if (!loopMode) break
            i++
        }
    }
}
