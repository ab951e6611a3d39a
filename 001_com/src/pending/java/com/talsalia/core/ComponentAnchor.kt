/*
 * Anchor placed at the centre of a watermark control's second child, active only while the owner's
 * panel is not collapsed. Showing it displays the registry entry for this anchor.
 */
package com.talsalia.core

import com.talsalia.core.controls.WatermarkControl
import kotlin.math.roundToInt

/** Anchors to the centre of the control's second child component. */
class ComponentAnchor internal constructor(
    editTemplateKey: EditTemplateKeys,
    editTemplateOverlayKey: EditTemplateKeys,
    private val owner: ControllerState,
    control: WatermarkControl,
) : AnchorBase<WatermarkControl>(control, 2000, editTemplateKey, editTemplateOverlayKey) {

    override fun isActive(): Boolean {
        return super.isActive() && !owner.panel.isCollapsed()
    }

    override fun computeAnchor(): AnchorSpec {
        // Needs at least two children in the control.
        val xOffset = component.getComponent(1).bounds
        val i = xOffset.width / 2
        // Child bounds at x 10, y 20, size 60 by 30 give centre (40, 35) and half-width 30.
        return ComponentAnchorSpec(component, xOffset.centerX.roundToInt(), xOffset.centerY.roundToInt(), i)
    }

    override fun show() {
        AnchorRegistry.display(AnchorRegistry.entryFor(this))
    }
}
