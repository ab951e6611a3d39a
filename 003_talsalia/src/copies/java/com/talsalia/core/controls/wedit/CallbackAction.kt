/*
 * Swing action with a display name; every trigger calls PriceFormatter.refresh and ignores the
 * event.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.PriceFormatter
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class CallbackAction internal constructor(name: String) : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent?) {
        PriceFormatter.refresh()
    }
}
