/*
 * Swing action that, each time it fires, displays a hint anchored to the frame and placed by the
 * root pane. The hint's title and text come from Messages.
 */
package com.talsalia.core

import java.awt.event.ActionEvent

import javax.swing.AbstractAction
import javax.swing.JFrame
import javax.swing.JRootPane

/** Show "select template" hint */
class SelectTemplateHintAction internal constructor(private val frame: JFrame, private val rootPane: JRootPane) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
        // Each firing builds a new AnchorRegistry and passes it to display.
        AnchorRegistry.display(AnchorRegistry(
            frame,
            AnchorPlacement(rootPane),
            Messages.get(Labels.HINT_SELECT_TEMPLATE_TITLE),
            Messages.get(Labels.HINT_SELECT_TEMPLATE_TEXT),
        ))
    }
}
