/*
 * Change listener that forwards events to SyncedControl.applyChange, but only while the owner's
 * update level is zero.
 */
package com.talsalia.core.controls

import javax.swing.event.ChangeEvent

internal class ChangeListenerLambda(private val owner: SyncedControl) : (ChangeEvent) -> Unit {
    override fun invoke(event: ChangeEvent) {
        onChange(event)
    }

    fun onChange(e: ChangeEvent) {
        // Any nonzero update level makes the event be ignored.
        if (SyncedControl.getUpdateLevel(owner) != 0) return
        SyncedControl.applyChange(owner)
    }
}
