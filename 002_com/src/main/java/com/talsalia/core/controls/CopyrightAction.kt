package com.talsalia.core.controls

import com.talsalia.core.OptionDialog
import com.talsalia.core.Labels

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class CopyrightAction internal constructor() : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
        OptionDialog.show(null, Labels.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT,
            Labels.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT_HINT)
    }
}
