/*
 * Edit-model listener that forwards the editor's current selection to a selection listener, and
 * ignores the model and source it is given.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.WatermarkEditModel

internal class EditCommitLambda(
    private val state: SettingsPanel,
    private val editor: WatermarkEdit,
    private val callback: SelectionListener
) : (WatermarkEditModel, String) -> Unit {
    override fun invoke(watermarkEditModel: WatermarkEditModel, from: String) {
        // A value is passed on only when the panel is not adjusting and exactly one item is
        // selected. Otherwise the listener gets null.
        if (!SettingsPanel.isAdjusting(this.state)) {
            if (!this.editor.selectionModel().isEmpty() && !this.editor.selectionModel().isMultiple()) {
                this.callback.onSelectionChanged(this.editor.selectionModel().selectedValue())
                return
            }
        }
        this.callback.onSelectionChanged(null)
    }
}
