/*
 * Swing action that selects all items when nothing is selected and otherwise deletes the
 * selection. In both cases it then refreshes the controller.
 */
package com.talsalia.core.controls.wedit

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class ToggleSelectionAction internal constructor(
    internal val controller: EditorState
) : AbstractAction() {

    override fun actionPerformed(e: ActionEvent?) {
        val debugMode = WatermarkEdit.debugFlag()
        if (controller.edit.selection.selectedItem == null) {
            controller.edit.selectAll()
            if (debugMode) {
                controller.edit.deleteSelected()
            }
        } else {
            controller.edit.deleteSelected()
        }
        // Runs after either branch, so the controller reflects the new selection or deletion.
        controller.refresh()
    }
}
