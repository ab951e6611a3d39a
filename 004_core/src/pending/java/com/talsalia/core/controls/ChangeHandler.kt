/*
 * Change callback that ignores both arguments and refreshes its owner control through
 * RefreshableControl.refresh.
 */
package com.talsalia.core.controls

internal class ChangeHandler(private val owner: RefreshableControl) : Function2<ControlChange, String, kotlin.Unit> {
    override fun invoke(change: ControlChange, text: String) {
        RefreshableControl.refresh(owner)
    }
}
