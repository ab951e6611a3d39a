/*
 * Swing action that flips a button wrapper's visibility and then changes its own label for the
 * next press.
 */
package com.talsalia.core.controls

import com.talsalia.reportUncaught
import com.talsalia.core.EditTemplateKeys
import com.talsalia.core.LocalizedStrings
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.SwingUtilities

class ToggleVisibilityAction(private val target: ButtonWrapper, name: String) : AbstractAction(name) {

    override fun actionPerformed(actionEvent: ActionEvent) {
        try {
            // The new visibility is the opposite of the current one, and it is read before the
            // change is applied.
            val vis: Boolean
            vis = if (this.target.isVisible) {
                false
            } else {
                true
            }
            // The change is queued on the event thread, so isVisible still reports the old state
            // until the queued task runs. For that reason the label below uses the computed value.
            SwingUtilities.invokeLater {
                setTargetVisible(target, vis)
            }
            // Becoming visible shows the close text, and hiding shows the change text.
            val action =
                if (vis) LocalizedStrings.text(EditTemplateKeys.CLOSE) else LocalizedStrings.text(EditTemplateKeys.CHANGE)
            this.putValue("", action)
        } catch (e: Throwable) {
            reportUncaught(e)
        }
    }

    companion object {
        private fun setTargetVisible(target: ButtonWrapper, visible: Boolean) {
            target.setVisible(visible)
        }


    }
}
