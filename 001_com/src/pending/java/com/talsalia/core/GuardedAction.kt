/*
 * Swing action that starts the owner's engine. Any Throwable is handed to reportException instead
 * of propagating out of actionPerformed.
 */
package com.talsalia.core

import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class GuardedAction(private val owner: ControllerState, name: String) : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent) {
        try {
            owner.engine.start()
        } catch (t: Throwable) {
            reportException(t)
        }
    }
}
