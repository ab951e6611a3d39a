package com.talsalia.core.controls.wedit

import java.awt.Component
import java.awt.Container

/** Finds the property panel beside an edit canvas, and the width it takes. */
object EditContainers {
    /** The width the property panel takes once the edit step is shown (0 before). */
    var sidebarWidth = 0

    const val SIDEBAR_WIDTH = 320

    /**
     * The component holding the property panel, one level inside the sidebar that [parent] (the canvas)
     * holds; null when the canvas has no property panel.
     */
    fun findContainer(parent: Container): Component? {
        for (side in parent.components) {
            val holder = side as? Container ?: continue
            for (inner in holder.components) {
                if (inner is EditorPanel || (inner is Container && contains(inner))) return inner
            }
        }
        return null
    }

    private fun contains(container: Container): Boolean = container.components.any {
        it is EditorPanel || (it is Container && contains(it))
    }
}
