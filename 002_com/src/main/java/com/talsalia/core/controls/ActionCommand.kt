/*
 * Adapts a Command into a named Swing action and hands any Throwable from execute() to
 * reportException.
 */
package com.talsalia.core.controls

import com.talsalia.core.Command
import com.talsalia.reportException

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class ActionCommand internal constructor(private val action: Command, name: String) : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent) {
        try {
            action.execute()
        } catch (ex: Throwable) {
            reportException(ex)
        }
    }
}
