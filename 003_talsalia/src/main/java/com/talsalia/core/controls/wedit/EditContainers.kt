package com.talsalia.core.controls.wedit

import java.awt.Component
import java.awt.Container

/** Finds the property panel beside an edit canvas, and the width it takes. */
object EditContainers {
    /** The width of the property panel at the side of the canvas. */
    var sidebarWidth = 300

    /** The property panel held by [parent] (the canvas), or null. */
    fun findContainer(parent: Container): Component? =
        parent.components.firstOrNull { it is EditorPanel }
}
