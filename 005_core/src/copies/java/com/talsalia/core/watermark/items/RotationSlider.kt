/*
 * Edits the rotation of a watermark item, or of its group when it has one, through a slider that
 * snaps to multiples of 45 degrees. The change listener writes every slider value back to the same
 * target that the initial value was read from.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.DefaultBoundedRangeModelWithSnap
import com.talsalia.core.controls.EditableSlider
import javax.swing.event.ChangeEvent
import kotlin.math.roundToInt

class RotationSlider(private val item: WatermarkItem) : EditableSlider(false) {
    private val sliderModel: DefaultBoundedRangeModelWithSnap

    init {
        setLabel(labelText)
        val groupItem = item.group
        val rotation = groupItem?.rotation ?: item.rotation
        this.sliderModel = DefaultBoundedRangeModelWithSnap(rotation, 0, 360)
        addTicks()
        model = sliderModel
        addChangeListener { changeEvent -> onSliderChanged(this, changeEvent) }
    }

    override fun getDecimalValue(): Double = value.toDouble()

    override fun setDecimalValue(decimal: Double) {
        // Rounds and then wraps, so 359.6 becomes 0, while negative input keeps its sign and -30
        // stays -30.
        value = (decimal.roundToInt() % 360)
    }

    private fun clearTicks() {
        sliderModel.snapValues.clear()
    }

    private fun addTicks() {
        clearTicks()
        var i = 0
        // Adds the eight snap values 0, 45, and so on up to 315.
        while (i < 360) {
            sliderModel.snapValues.add(i)
            i += 45
        }
    }

    override fun applyDecimal(decimal: Double) {
        try {
            // Snap values are emptied while the typed value is applied and restored in finally,
            // even if the call throws.
            clearTicks()
            super.applyDecimal(decimal)
        } finally {
            addTicks()
        }
    }

    companion object {
        private const val serialVersionUID = 5028624085062920561L
        private val labelText = ""
        private fun onSliderChanged(slider: RotationSlider, event: ChangeEvent) {
            val groupItem = (slider.item.group)
            if (groupItem == null) {
                slider.item.rotation = slider.value
            } else {
                groupItem.rotation = slider.value
            }
        }
    }
}
