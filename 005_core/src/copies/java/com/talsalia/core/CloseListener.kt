/*
 * Listener whose run does nothing; a result of 0 clears BadgeInfo.
 */
package com.talsalia.core

internal class CloseListener : Listener {

    override fun run() = Unit

    override fun onResult(result: Int) {
        if (result == 0) {
            BadgeInfo.clear()
        }
    }
}
