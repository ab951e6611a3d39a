/*
 * Swing action that creates a fresh FrameDialog owned by the given frame and displays it on every
 * event.
 */
package com.talsalia.core

import java.awt.event.ActionEvent

import javax.swing.AbstractAction
import javax.swing.JFrame

class ShowFrameDialogAction(private val frame: JFrame) : AbstractAction() {
    override fun actionPerformed(event: ActionEvent) {
        val dialog = FrameDialog(frame)
        dialog.display(true)
    }
}
