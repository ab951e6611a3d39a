/*
 * Lays out an editing area with a 40-pixel controls bar under it, both narrowed by the sidebar
 * width.
 */
package com.talsalia.video

import com.talsalia.core.controls.wedit.BaseLayout
import com.talsalia.core.controls.wedit.EditContainers
import java.awt.Container
import java.awt.Rectangle

/** Layout manager placing playback controls to the bottom of window */
class VideoEditorLayout: BaseLayout() {
    /**
     * Bounds start at the origin and leave sidebarWidth of width and the bar's 40 pixels of height
     * unused.
     */
    override fun createBounds(w: Int, h:Int) = Rectangle(
        0, 0, w - EditContainers.sidebarWidth, h-40
    )

    override fun layoutContainer(parent: Container) {
        super.layoutContainer(parent)

        // Runs after the base layout; with height 600 the bar sits at y 560, and nothing happens
        // if no bar is found.
        VideoControlsBar.find(parent)?.setBounds(
                0, parent.height-40, parent.width - EditContainers.sidebarWidth, 40)
    }
}
