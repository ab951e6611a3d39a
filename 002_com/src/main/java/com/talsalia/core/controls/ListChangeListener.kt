/*
 * Runs the selector's change callback, if one is set, only for contentsChanged events whose two
 * indices are both negative; additions and removals are ignored.
 */
package com.talsalia.core.controls

import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class ListChangeListener internal constructor(
    private val selector: TileModeSelector
) : ListDataListener {

    override fun intervalAdded(e: ListDataEvent?) {}
    override fun intervalRemoved(e: ListDataEvent?) {}

    override fun contentsChanged(event: ListDataEvent) {
        if (event.index0 < 0 && event.index1 < 0) {
            selector.changeCallback()?.invoke()
        }
    }
}
