package com.talsalia.core.controls

import java.awt.Component

/** Repaints [component] when the model it listens to changes. */
class RepaintListener(private val component: Component) : () -> Unit {
    override fun invoke() {
        component.repaint()
    }
}
