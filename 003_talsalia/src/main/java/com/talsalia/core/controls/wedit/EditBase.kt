package com.talsalia.core.controls.wedit

import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle

/**
 * Something on the edit canvas that the mouse acts on (the handle of an item): it is hovered
 * ([currentState] 1 while the pointer is over it), pressed, dragged and released.
 */
abstract class EditBase(protected val edit: WatermarkEdit) {

    /** 0 normally, 1 while the pointer is over it. */
    var currentState = 0
        private set

    /** Its area on the canvas, in screen pixels. */
    open val bounds: Rectangle
        get() = Rectangle()

    /** Whether [point] (screen pixels) is on it; [verbose] widens the test by a few pixels. */
    open fun hitTest(point: Point, verbose: Boolean): Boolean = bounds.contains(point)

    open fun paint(g: Graphics2D) {}

    open fun onActivated() {
        currentState = 1
        refresh()
    }

    open fun onDeactivated() {
        currentState = 0
        refresh()
    }

    open fun onMousePressed(pt: Point) {}

    open fun onMouseMove(pt: Point) {}

    open fun onRelease(pt: Point) {}

    open fun refresh() {
        edit.repaint()
    }
}
