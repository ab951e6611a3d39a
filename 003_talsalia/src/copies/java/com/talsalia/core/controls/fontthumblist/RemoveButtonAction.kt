/*
 * Removes the given button from its parent container when invoked, and does nothing if the button
 * has no parent.
 */
package com.talsalia.core.controls.fontthumblist

import javax.swing.JButton

private class RemoveButtonAction(private val button: JButton) : () -> Unit {
    override fun invoke() {
        removeFromParent()
    }

    fun removeFromParent() {
        button.parent?.remove(button)
    }
}
