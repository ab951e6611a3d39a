/*
 * When clicked, shows the selected step's title and description in an in-window dialog with a
 * single Close button.
 */
package com.talsalia.core

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/** Shows what the current step is for. */
class HelpAction(private val owner: LayerHelper, label: String) : AbstractAction(label) {
    override fun actionPerformed(e: ActionEvent?) {
        // No step selected: nothing opens.
        val step = owner.presenter().selected() ?: return
        val dialog = OptionDialog(FrameOverlay.findFrame(), Messages.get(Labels.CLOSE))
        dialog.title = step.title
        dialog.setText(step.description)
        dialog.setShown(true)
    }
}
