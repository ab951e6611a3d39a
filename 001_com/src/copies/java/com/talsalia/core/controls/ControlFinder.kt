/*
 * Searches a container's direct children from the highest index down and returns the first
 * ControlComponent found, or null when none qualifies.
 */
package com.talsalia.core.controls

import java.awt.Component
import java.awt.Container

object ControlFinder {
    fun findControl(container: Container): ControlComponent? {
        val bws = Slider.runtimeFlags()
        // An empty container skips the loop entirely and yields null.
        for (i in container.componentCount - 1 downTo 0) {
            val child: Component = container.getComponent(i)
            if (child is ControlComponent) {
                return child
            }
            // With flags present only the topmost component is examined
            if (bws != null) break
        }
        return null
    }
}
