package com.talsalia.core.controls.fontthumblist

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

/**
 * Cancels the font list loader and leaves the loading state.
 */
class CancelLoadAction internal constructor(
    private val owner: FontListPanel,
    name: String
) : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent?) {
        FontListPanel.loaderOf(owner).cancel(false)
        owner.setLoading(false)
    }
}
