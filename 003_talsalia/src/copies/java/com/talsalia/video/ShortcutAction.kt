/*
 * A Swing action that, when fired, calls trigger(4) on AppGuard.shortcuts.
 */
package com.talsalia.video

import com.talsalia.reportException
import com.talsalia.core.AppGuard

import java.awt.event.ActionEvent

import javax.swing.AbstractAction

private class ShortcutAction(name: String): AbstractAction(name) {
    override fun actionPerformed(actionEvent: ActionEvent) {
        try {
            AppGuard.shortcuts.trigger(4)
        }
        catch (e: Throwable) {
            // Any Throwable, errors included, goes to reportException instead of leaving the event
            // handler.
            reportException(e)
        }
    }
}
