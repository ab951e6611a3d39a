package com.talsalia.core.controls

import com.talsalia.core.ConfirmDialog
import com.talsalia.core.MessageKey
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class AutoScaleSettingsAction internal constructor() : AbstractAction() {

  /**
   * Ignores the event and shows the auto-scale dialog with a null first argument.
   */
  override fun actionPerformed(e: ActionEvent) =
    ConfirmDialog.show(
      null,
      MessageKey.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE,
      MessageKey.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE_HINT
    )

}
