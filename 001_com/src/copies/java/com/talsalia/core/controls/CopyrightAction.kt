package com.talsalia.core.controls

import com.talsalia.core.DialogUtils
import com.talsalia.core.EditTemplateKeys
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class CopyrightAction internal constructor() : AbstractAction() {

    override fun actionPerformed(e: ActionEvent) {
        DialogUtils.showDialog(
            null,
            EditTemplateKeys.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT,
            EditTemplateKeys.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT_HINT
        )
    }
}
