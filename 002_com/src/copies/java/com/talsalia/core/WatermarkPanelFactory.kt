package com.talsalia.core

import javax.swing.JComponent

// Builds and wires the WatermarkPanel. Also increments the controller's counter
// unless the application state is active.
internal class WatermarkPanelFactory(private val owner: WatermarkController) : () -> WatermarkPanel {

    override fun invoke(): WatermarkPanel {
        val count = WatermarkController.counter
        val p = WatermarkPanel(owner.component as JComponent)
        p.onHide = { if (!p.isVisible) owner.component.dismiss() }
        if (!AppState.isActive) {
            WatermarkController.counter = count + 1
        }
        return p
    }

}
