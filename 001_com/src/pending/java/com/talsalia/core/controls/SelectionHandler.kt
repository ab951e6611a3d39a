package com.talsalia.core.controls

/**
 * Refreshes the owner whenever a change event with a text arrives.
 */
private class SelectionHandler
(
    private val owner: SelectionPanel
) : Function2<ChangeSource, String, Unit> {
    fun refresh(source: ChangeSource, text: String) {
        SelectionPanel.refresh(owner)
    }

    override fun invoke(p1: ChangeSource, p2: String) {
        refresh(p1, p2)
    }
}
