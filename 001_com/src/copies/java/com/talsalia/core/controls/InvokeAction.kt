/*
 * Swing action that runs the owning editor panel's perform step when fired, and sends any
 * throwable to the uncaught-error reporter so it does not escape.
 */
package com.talsalia.core.controls

import com.talsalia.reportUncaught
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class InvokeAction(private val owner: EditorPanel) : AbstractAction() {

    override fun actionPerformed(actionEvent: ActionEvent) {
        try {
            EditorPanel.performAction(this.owner)
        } catch (e: Throwable) {
            reportUncaught(e)
        }
    }
}
