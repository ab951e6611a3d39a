package com.talsalia.core.controls

/** Applies the [Messages] editor value to an [EditableSlider]. */
internal class SetSliderValueAction(
    private val editor: Messages,
    private val slider: EditableSlider,
) : () -> Unit {
    fun applyValue() {
        // A NaN value leaves the slider unchanged.
        if (!editor.value.isNaN()) {
            slider.setDoubleValue(editor.value)
        }
    }

    override fun invoke() {
        applyValue()
    }
}
