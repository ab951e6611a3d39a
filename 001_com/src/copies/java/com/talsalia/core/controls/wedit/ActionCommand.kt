/*
 * Swing action whose activation runs CommandDispatcher.execute, whatever the event and whatever
 * name the action was built with.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.CommandDispatcher

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class ActionCommand internal constructor(name: String) : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent?) {
        CommandDispatcher.execute()
    }
}
