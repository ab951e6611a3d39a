/*
 * Function object that ignores both of its arguments and calls owner.refresh() on every
 * invocation.
 */
package com.talsalia.core.controls

internal class ChangeListener(private val owner: EditorController) : (NumericInputModel, String) -> Unit {
    override fun invoke(p1: NumericInputModel, p2: String) {
        owner.refresh()
    }
}
