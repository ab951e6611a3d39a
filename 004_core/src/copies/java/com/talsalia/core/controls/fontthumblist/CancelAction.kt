package com.talsalia.core.controls.fontthumblist

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class CancelAction internal constructor(
        private val owner: FontListPanel,
        label: String
) : AbstractAction(label) {

    // ........................................................... publicity ..

    /** Cancels the running loader and leaves the loading state. */
    override fun actionPerformed(e: ActionEvent?) {
        owner.loader.cancel(false)
        owner.setLoading(false)
    }
}
