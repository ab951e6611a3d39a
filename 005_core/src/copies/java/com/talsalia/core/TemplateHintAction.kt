/*
 * Shows the template-selection hint dialog over the frame, placed relative to the root pane, each
 * time the action fires.
 */
package com.talsalia.core

import java.awt.event.ActionEvent

import javax.swing.AbstractAction
import javax.swing.JFrame
import javax.swing.JRootPane

class TemplateHintAction
    internal constructor(private val frame: JFrame, private val pane: JRootPane) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
        // A new ComponentPlacement is built on each call.
        DialogUtils.showHintDialog(frame,  MessageKey.HINT_SELECT_TEMPLATE_TITLE, MessageKey.HINT_SELECT_TEMPLATE_TEXT, ComponentPlacement(pane))
    }
}
