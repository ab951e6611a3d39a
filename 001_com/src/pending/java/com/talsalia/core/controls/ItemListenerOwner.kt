package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ThumbListListener

/**
 * Forwards item-level changes of a [ListPanel] to its controller.
 *
 * @param owner the ListPanel instance that owns this listener
 */
class ItemListenerOwner internal constructor(
    private val owner: ListPanel
) : ThumbListListener<String> {

    override fun onItemChanged(value: String) {
        ListPanel.getController(owner).onItemChanged(value)
    }

    override fun onCommit() {
        // Commits are ignored here.
    }
}
