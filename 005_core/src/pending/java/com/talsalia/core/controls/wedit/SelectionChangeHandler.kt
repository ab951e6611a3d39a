/*
 * Clears the owner when a name that is the same instance as sentinel arrives while the selection
 * is empty.
 */
package com.talsalia.core.controls.wedit

internal class SelectionChangeHandler(private val owner: EditContainer) : Function2<Any?, String, Unit> {

    private val sentinel: String = ""

    override fun invoke(source: Any?, name: String) {
        if (name === sentinel) {
            if (owner.edit.selection.items.size == 0) {
                owner.clear()
            }
        }
    }
}
