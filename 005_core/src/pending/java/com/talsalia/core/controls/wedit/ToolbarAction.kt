/*
 * Runs AppActions.run() on every action event, ignoring the event, and passes the name to
 * AbstractAction.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.AppActions
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class ToolbarAction internal constructor(name: String?) : AbstractAction(name) {

    override fun actionPerformed(e: ActionEvent?) {
        AppActions.run()
    }
}
