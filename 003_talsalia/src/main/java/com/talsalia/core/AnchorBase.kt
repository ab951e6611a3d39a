package com.talsalia.core

import java.awt.Component

/**
 * A hint that points at [component]: titled [titleKey], saying [textKey], shown [delay] ms after it was asked
 * for ([HintManager.addAnchor]) while it is still [isActive].
 */
abstract class AnchorBase<T : Component>(
    @JvmField val component: T,
    val delay: Int,
    val titleKey: Labels,
    val textKey: Labels,
) {
    /** Whether the hint still makes sense: its component is on screen. */
    open fun isActive(): Boolean = component.isShowing

    /** The circle around the middle of the component. */
    open fun computeAnchor(): Anchor2 = AnchorPlacement(component, Math.max(component.width, component.height) / 2 + 10)

    abstract fun show()
}
