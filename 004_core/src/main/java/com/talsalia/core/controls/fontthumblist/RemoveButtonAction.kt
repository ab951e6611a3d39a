/*
 * When invoked, detaches the wrapped button from its current parent. If the button has no parent,
 * nothing happens.
 */
package com.talsalia.core.controls.fontthumblist

import javax.swing.JButton

internal class RemoveButtonAction(private val component: JButton) : () -> Unit {
    override fun invoke() {
        if (component.parent != null) {
            component.parent.remove(component)
        }
    }
}
