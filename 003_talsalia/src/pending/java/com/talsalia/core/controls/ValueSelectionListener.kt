/*
 * Selection listener that ignores item changes and, on confirmation, passes the host selector's
 * selected value, if any, to applySelection.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.SelectionListener

class ValueSelectionListener(private val host: Host) : SelectionListener<String> {
    override fun onItemChanged(item: String) {

    }

    override fun onSelectionConfirmed() {
        host.selector.list.getSelectedValue()?.let { host.applySelection(it) }
    }
}
