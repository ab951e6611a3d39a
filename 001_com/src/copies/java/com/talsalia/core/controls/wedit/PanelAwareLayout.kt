/*
 * Reserves a panel-width strip on the right of the container for the overlay panel's parent,
 * placed before the default layout runs, and gives the edit panel the remaining width. With width
 * 1000 and panel width 250, the strip starts at x 750.
 */
package com.talsalia.core.controls.wedit

import java.awt.Container
import java.awt.Rectangle

open class PanelAwareLayout : EditLayout() {
    override fun layoutContainer(parent: Container) {
        val overlay = EditOverlayLookup.findPanel(parent)
        if (overlay != null && overlay
                .parent != null
        ) {
            overlay.parent.setBounds(
                parent
                    .width - EditOverlayLookup.panelWidth(), 0, EditOverlayLookup.panelWidth(),
                parent
                    .height
            )
        }
        super.layoutContainer(parent)
    }

    override fun createPanelBounds(width: Int, height: Int): Rectangle {
        return Rectangle(
            0, 0,
            width - EditOverlayLookup.panelWidth(),
            height
        )
    }
}
