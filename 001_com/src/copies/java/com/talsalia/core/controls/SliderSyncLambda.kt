/*
 * Copies the edit listener's current value onto the slider, and skips NaN so the slider keeps its
 * last value.
 */
package com.talsalia.core.controls

internal class SliderSyncLambda(
    private val source: EditListener,
    private val slider: EditableSlider
) : () -> Unit {

    override fun invoke() {
        if (!this.source.value().isNaN()) {
            this.slider.updateValue(this.source.value())
        }
    }
}
