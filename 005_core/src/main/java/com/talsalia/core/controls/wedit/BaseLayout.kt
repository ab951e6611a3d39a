/*
 * Sets the sidebar's bounds along the right edge at full height, then lets WatermarkEditLayout lay
 * out the area to its left.
 */
package com.talsalia.core.controls.wedit

import java.awt.Container
import java.awt.Rectangle

/**
 * 带侧边工具区的版式。
 */
open class BaseLayout : WatermarkEditLayout() {
    override fun layoutContainer(parent: Container) {
        val container = EditContainers.findContainer(parent)
        // The found container's parent gets the sidebar strip. If no container is found, only the
        // superclass layout runs.
        container?.parent?.setBounds(
            parent.width - EditContainers.sidebarWidth,
            0,
            EditContainers.sidebarWidth,
            parent.height,
        )
        super.layoutContainer(parent)
    }

    override fun createBounds(width: Int, height: Int): Rectangle =
        Rectangle(0, 0, width - EditContainers.sidebarWidth, height)
}
