/*
 * Swing action that, when fired, shows an info message built from the auto-scale text and hint
 * constants, passing null first.
 */
package com.talsalia.core.controls

import com.talsalia.core.AppConstants
import com.talsalia.core.SelectionModel
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class AutoScaleAction internal constructor() : AbstractAction() {
  override fun actionPerformed(e: ActionEvent) {
    SelectionModel.showInfo(null, AppConstants.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE, AppConstants.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE_HINT)
  }
}
