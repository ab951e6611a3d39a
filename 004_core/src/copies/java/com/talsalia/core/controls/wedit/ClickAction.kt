/*
 * Binds a named Swing action whose activation runs the shared AppCommands.perform() call.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.AppCommands
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class ClickAction internal constructor(name: String) : AbstractAction(name) {
  override fun actionPerformed(event: ActionEvent?) {
    AppCommands.perform()
  }
}
