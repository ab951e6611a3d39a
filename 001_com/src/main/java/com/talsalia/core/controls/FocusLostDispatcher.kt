/*
 * Focus listener that runs the first callback and then the second on every loss of focus.
 */
package com.talsalia.core.controls

import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent

class FocusLostDispatcher(private val firstCallback: () -> Unit, private val secondCallback: () -> Unit) : FocusAdapter() {

    override fun focusLost(focusEvent: FocusEvent?) {
        firstCallback()
        secondCallback()
    }
}
