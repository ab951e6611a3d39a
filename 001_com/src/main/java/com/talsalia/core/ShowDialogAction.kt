/*
 * Each firing creates a new LoginDialog owned by the given frame and shows it.
 */
package com.talsalia.core

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JFrame

internal class ShowDialogAction(private val frame: JFrame) : AbstractAction() {
  override fun actionPerformed(e: ActionEvent) {
    val dialog = LoginDialog(frame)
    dialog.setShown(true)
  }
}
