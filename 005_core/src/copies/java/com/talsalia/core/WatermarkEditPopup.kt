/*
 * Hint popup for a watermark edit control, offered only while the edit has a selection on the
 * owner's current layer. It centers over the selected container's parent when one is found, and
 * otherwise uses the inherited placement.
 */
package com.talsalia.core

import com.talsalia.core.controls.wedit.EditContainers
import com.talsalia.core.controls.wedit.WatermarkEdit

import kotlin.math.roundToInt

class WatermarkEditPopup internal constructor(
    private val anchorHint: MessageKey,
    private val fallbackHint: MessageKey,
    private val layer: Layer,
    edit: WatermarkEdit
) : AnchoredPopup<WatermarkEdit>(edit, 1000, anchorHint, fallbackHint) {

    /**
     * The super check runs first, and && skips the later checks once one fails.
     */
    override fun isAvailable(): Boolean {
        return super.isAvailable() && target.editState().selection() != null && layer.owner.currentLayer() == layer
    }

    public override fun createPlacement(): Placement {
        val selected = EditContainers.findSelected(this.target)
        return if (selected != null) {
            // Bounds give the center x, while the height comes from preferredSize: x 10, width 200
            // and preferred height 40 give x 110, y 20 and width 100.
            val parentRect = selected.parent.bounds
            val size = selected.parent.preferredSize
            ComponentPlacement(
                this.target, parentRect.centerX.roundToInt(), size.height / 2,
                parentRect.width / 2
            )
        } else {
            super.createPlacement()
        }
    }

    override fun show() {
        // Showing builds a hint from this popup and displays it.
        DialogUtils.displayHint(DialogUtils.createHint(this))
    }
}
