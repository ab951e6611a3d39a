package com.talsalia.core.controls

import com.talsalia.core.Dialogs
import com.talsalia.core.ResourceKey

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

class CopyrightAction internal constructor() : AbstractAction() {
    override fun actionPerformed(e: ActionEvent) {
        Dialogs.show(null, ResourceKey.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT,
            ResourceKey.OUTPUT_SETTINGS_CONTROLLER_METADATA_COPYRIGHT_HINT)
    }
}
