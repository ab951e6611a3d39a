/*
 * Swing action that refreshes the owner's session, then asks any set callback to refresh.
 */
package com.talsalia.core

import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class ToolbarAction internal constructor(private val owner: ActionContext, name: String?) : AbstractAction(name) {
    override fun actionPerformed(event: ActionEvent) {
        try {
            owner.context.session.refresh()
            owner.callback?.refresh(owner.sessionOf(), true)
        } catch (e: Throwable) {
            reportException(e)
        }
    }
}
