/*
 * Converts component points into the content pane coordinates of the enclosing frame, and shows
 * content in a PopupWindow at a given location.
 */
package com.talsalia.core

import java.awt.Point
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.SwingUtilities

object PopupPlacement {
    @JvmStatic
    fun getOriginInFrame(component: JComponent): Point {
        val point = Point()
        // Going through screen coordinates maps the component's top-left corner into the frame's
        // content pane, however deeply the component is nested.
        SwingUtilities.convertPointToScreen(point, component)
        SwingUtilities.convertPointFromScreen(point, frameOf(component).contentPane)
        return point
    }

    @JvmStatic
    fun getCenterInFrame(component: JComponent): Point {
        val center = Point(component.width / 2, component.height / 2)
        SwingUtilities.convertPointToScreen(center, component)
        SwingUtilities.convertPointFromScreen(center, frameOf(component).contentPane)
        return center
    }

    @JvmStatic
    fun showAt(
        content: JComponent,
        location: Point,
        onHidden: (() -> Unit)?,
        frame: JFrame,
    ) {
        val window = PopupWindow(content, location, frame)
        if (onHidden != null) {
            // The callback runs only if the window is no longer visible when onHidden fires.
            window.onHidden = { if (!window.isVisible) onHidden() }
        }
        window.show(near = true, above = true)
    }
}
