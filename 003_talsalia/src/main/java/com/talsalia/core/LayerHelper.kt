package com.talsalia.core

import javax.swing.JComponent

/**
 * The parts of the main window's workspace ([WorkspacePane] lays them out): the step bar at the top, the
 * step's content, the row of its buttons at the bottom and the Help button in the corner.
 */
abstract class LayerHelper {
    abstract fun header(): JComponent

    abstract fun footer(): JComponent?

    abstract fun cornerComponent(): JComponent

    protected abstract fun content(): JComponent

    /** The step shown, for the Help button. */
    abstract fun presenter(): ViewPresenter

    companion object {
        @JvmStatic
        fun content(owner: LayerHelper): JComponent = owner.content()
    }
}
