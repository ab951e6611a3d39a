/*
 * Action that closes its target content panel with false and the default button choice whenever it
 * fires.
 */
package com.talsalia.core

import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class DismissAction internal constructor(private val target: CloseableContentPanel) : AbstractAction() {
    override fun actionPerformed(e: ActionEvent?) {
        target.close(false, ButtonUtil.defaultChoice())
    }
}
