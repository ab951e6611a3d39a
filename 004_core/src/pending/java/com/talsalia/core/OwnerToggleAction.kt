/*
 * Swing action that calls the owner's update with false and the current ActionContext; the event
 * itself is ignored.
 */
package com.talsalia.core

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class OwnerToggleAction internal constructor(private val owner: ActionOwner) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent?) {
        owner.update(false, ActionContext.current())
    }
}
