package com.talsalia.core.controls

import com.talsalia.handleException
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

/**
 * Runs an action when the component is clicked.
 */
class ClickAdapter
internal constructor(private val action: ClickAction) : MouseAdapter() {
    /**
     * Runs the action; any error is passed to the exception handler.
     *
     * @param e Mouse click event.
     */
    override fun mouseClicked(e: MouseEvent) {
        try {
            action.perform()
        } catch (anyException: Throwable) {
            handleException(anyException)
        }
    }
}
