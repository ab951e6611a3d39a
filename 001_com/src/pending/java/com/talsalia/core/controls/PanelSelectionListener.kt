package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListListener

/**
 * Listens for selection commits on the settings panel list.
 *
 * @param panel the settings panel
 * @see SettingsPanel
 */
class PanelSelectionListener internal constructor(
    private val panel: SettingsPanel
) : ThumbListListener<String> {

    /** No-op: item-level changes are ignored. */
    override fun onItemChanged(value: String) {}

    /** Reads the committed selection value from the selector and, if present,
     *  forwards it to the panel for selection. */
    override fun onCommit() {
        val rawSelection = panel.getSelector().getSelection().getValue() as String?
        rawSelection?.let { panel.select(it) }
    }
}
