package com.talsalia.core

/**
 * Applies the model's value to the owner and refreshes it when the displayed
 * value differs, unless the owner is currently adjusting.
 */
internal class ColorSyncAction(private val owner: ColorState) : () -> Unit {
    override fun invoke() {
        syncIfChanged()
    }

    fun syncIfChanged() {
        if (!ColorState.isAdjusting(owner) && ColorState.displayed(owner).current() != owner.model().value()) {
            ColorState.applyValue(owner, owner.model().value())
            ColorState.refresh(owner)
        }
    }
}
