/*
 * Anchor tied to the last child of a control group, active only while its owner is the presenter's
 * selected view. Showing it displays the registry entry for this anchor.
 */
package com.talsalia.core

import com.talsalia.core.controls.ControlGroup

/** Anchors to a control's trailing (last) component. */
class TrailingComponentAnchor internal constructor(
    editTemplateKey: Labels,
    editTemplateOverlayKey: Labels,
    private val owner: BaseView,
    control: ControlGroup,
) : AnchorBase<ControlGroup>(control, 1000, editTemplateKey, editTemplateOverlayKey) {

    override fun isActive(): Boolean {
        return super.isActive() && owner.presenter.selected() === owner
    }

    override fun computeAnchor(): Anchor2 {
        // Needs at least one child; an empty group gives index -1, which AWT rejects.
        val trailing = component.getComponent(component.componentCount - 1)
        // Offset is half the trailing component's width plus 10, so a 40-pixel child gives 30.
        return AnchorPlacement(trailing, trailing.width / 2 + 10)
    }

    override fun show() {
        AnchorRegistry.display(AnchorRegistry.entryFor(this))
    }
}
