package com.talsalia.core.controls

import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/**
 * `AbstractAction` that runs [ActionPanel.performAction] for its owner
 * and hands any exception thrown to the exception handler.
 */
class ReportingAction internal constructor(
  private val owner: ActionPanel
) : AbstractAction() {

  /**
   * Catches Throwable, so Errors also go to handleException instead of escaping actionPerformed.
   */
  override fun actionPerformed(e: ActionEvent) {
    try {
      ActionPanel.performAction(owner)
    } catch (throwable: Throwable) {
      reportException(throwable)
    }
  }

}
