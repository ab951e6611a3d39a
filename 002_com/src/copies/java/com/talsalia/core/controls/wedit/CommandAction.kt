/*
 * Swing action that ignores its event and, when performed, records a change through ChangeTracker.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.ChangeTracker
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class CommandAction internal constructor(name: String?) : AbstractAction(name) {
    public override fun actionPerformed(e: ActionEvent?) {
        ChangeTracker.record()
    }
}
