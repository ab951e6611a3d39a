/*
 * Swing action that commits the session state, then, if an applier exists, applies the document
 * with a refresh; failures are reported, not thrown.
 */
package com.talsalia.core

import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

internal class ApplyAction(
    private val controller: WatermarkController,
    name: String
) : AbstractAction(name) {

    override fun actionPerformed(e: ActionEvent) {
        runCatching { performAction() }.onFailure { reportException(it) }
    }

    private fun performAction() {
        controller.session().state().commit()
        controller.applier?.apply(controller.document(), requestRefresh = true)
    }
}
