package com.talsalia.core.controls

import com.talsalia.core.Labels
import com.talsalia.core.Messages
import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.SwingUtilities

/**
 * Toggles the visibility of a [TogglePanel] and updates the action's text value.
 *
 * When invoked via actionPerformed the component visibility is inverted on the EDT and the
 * action text is updated accordingly.
 *
 * @param target The component whose visibility should be toggled.
 * @param text The initial display text for the action.
 */
class ToggleVisibilityAction internal constructor(
    private val target: CollapsiblePanel,
    text: String
) : AbstractAction(text)
{
    /**
     * Toggles target visibility on the EDT and updates the action display text accordingly.
     * Any failure is passed to the exception reporter.
     *
     * @param e Triggered action event object provided by Swing listeners.
     */
    override fun actionPerformed(e: ActionEvent)
    {
        try {
            val newVis = !target.isVisible
            SwingUtilities.invokeLater { applyVisibility(target, newVis) }
            putValue(textKey, if (newVis) Messages.get(Labels.CLOSE) else Messages.get(Labels.CHANGE))
        } catch (t: Throwable) {
            reportException(t)
        }
    }

    private companion object
    {
        private val textKey = ""

        private fun applyVisibility(dialog: CollapsiblePanel, newVis: Boolean)
        {
            dialog.isVisible = newVis
        }
    }
}
