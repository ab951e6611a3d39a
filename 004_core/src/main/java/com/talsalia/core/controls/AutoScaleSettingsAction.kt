/*
 * Swing action that, when fired, shows an OptionDialog with no parent component, passing the
 * auto-scale output setting label and its hint.
 */
package com.talsalia.core.controls

import com.talsalia.core.OptionDialog
import com.talsalia.core.Labels
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class AutoScaleSettingsAction internal constructor() : AbstractAction() {

  override fun actionPerformed(e: ActionEvent) =
    OptionDialog.show(
      null,
      Labels.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE,
      Labels.OUTPUT_SETTINGS_CONTROLLER_AUTO_SCALE_HINT
    )

}
