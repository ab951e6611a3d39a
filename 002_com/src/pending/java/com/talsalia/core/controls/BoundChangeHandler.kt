/*
 * Ignores both arguments and asks the owning BoundPanel to refresh its bounds.
 */
package com.talsalia.core.controls

internal class BoundChangeHandler(private val owner: BoundPanel) :
    Function2<NumericInputModel, String, Unit> {

    override fun invoke(memory: NumericInputModel, value: String) {
        owner.refreshBounds()
    }
}
