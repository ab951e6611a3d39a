/*
 * Forwards each string selected in a list to the owning StringSelector's callback and ignores a
 * cleared selection.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.ListListener

class StringSelectionListener(
    private val owner: StringSelector
) : ListListener<String> {

    override fun onItemSelected(value: String) {
        owner.callback.onText(value)
    }

    override fun onSelectionCleared() {
        // ignore
    }
}
