/*
 * Anchor for a watermark edit that centres on the overlay's parent container when one is found,
 * and otherwise uses the base placement. It is active only while the edit has a selected item and
 * its owner is the presenter's selected context.
 */
package com.talsalia.core

import com.talsalia.core.controls.wedit.EditContainers
import com.talsalia.core.controls.wedit.WatermarkEdit
import kotlin.math.roundToInt

/** Anchors to the watermark edit's overlay when it has one, else to the edit itself. */
class WatermarkEditAnchor internal constructor(
    editTemplateKey: Labels,
    editTemplateOverlayKey: Labels,
    private val owner: ActionContext,
    edit: WatermarkEdit,
) : AnchorBase<WatermarkEdit>(edit, 1000, editTemplateKey, editTemplateOverlayKey) {

    override fun computeAnchor(): Anchor2 {
        val overlay = EditContainers.findContainer(component)
        return if (overlay != null) {
            // Despite its name, xOffset holds the overlay parent's whole bounds rectangle.
            val xOffset = overlay.parent.bounds
            val preferredSize = overlay.parent.preferredSize
            // For parent bounds at x 100 with width 80 and a preferred height of 30, this gives
            // centre x 140, y 15 and half-width 40.
            AnchorPlacement(component, xOffset.centerX.roundToInt(), preferredSize.height / 2, xOffset.width / 2)
        } else {
            super.computeAnchor()
        }
    }

    override fun show() {
        AnchorRegistry.display(AnchorRegistry.entryFor(this))
    }

    override fun isActive(): Boolean {
        return super.isActive() && component.editor.selectedItem != null && owner.presenter.selected() === owner
    }
}
