/*
 * Swing action that resets the controller's current session; any thrown error goes to
 * reportException instead of escaping the event handler.
 */
package com.talsalia.core

import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

internal class ResetAction(
    private val controller: WatermarkController,
    name: String
) : AbstractAction(name) {

    override fun actionPerformed(e: ActionEvent) {
        runCatching { controller.session().reset() }.onFailure { reportException(it) }
    }
}
