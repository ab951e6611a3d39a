package com.talsalia.core

import java.awt.Component
import java.awt.Point
import javax.swing.JFrame
import javax.swing.SwingUtilities

/** A circle of [radius] around the point [x], [y] of [component]. */
class ComponentAnchorSpec(
    private val component: Component,
    private val x: Int,
    private val y: Int,
    private val radius: Int,
) : AnchorSpec() {

    /** A circle of [radius] around the middle of [component]. */
    constructor(component: Component, radius: Int) : this(component, component.width / 2, component.height / 2, radius)

    override fun getCenter(): Point {
        val frame = SwingUtilities.getWindowAncestor(component) as? JFrame ?: return Point(x, y)
        return SwingUtilities.convertPoint(component, x, y, frame.layeredPane)
    }

    override fun getRadius(): Int = radius
}
