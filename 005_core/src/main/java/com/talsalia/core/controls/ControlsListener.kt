package com.talsalia.core.controls

/** Observer for enabling/disabling controls and updating item choices. */
interface ControlsListener {
    /**
     * Called to enable or disable the controls.
     */
    fun setEnabledState(enabled: Boolean)
    /**
     * Supplies the item choices.
     */
    fun setItems(items: List<String>)
}
