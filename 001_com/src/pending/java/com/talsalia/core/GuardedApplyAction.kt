/*
 * Swing action that clears the engine history and then, if a current item exists, updates it with
 * the owner's strings and the flag true. Any Throwable goes to reportException.
 */
package com.talsalia.core

import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class GuardedApplyAction(private val owner: ControllerState, name: String) : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent) {
        try {
            this.owner.engine.history.clear()
            // History is cleared even when there is no current item, because this check comes
            // after the clear.
            if (this.owner.current == null) return
            this.owner.current!!.update(this.owner.toStrings(), true)
        } catch (t: Throwable) {
            reportException(t)
        }
    }
}
