package com.talsalia.core.watermark.items

import com.talsalia.core.controls.DefaultBoundedRangeModelWithSnap
import com.talsalia.core.controls.EditableSlider
import javax.swing.event.ChangeEvent
import kotlin.math.roundToInt

/**
 * A rotation slider with possibility to edit value manually.
 */
class RotationSlider
/**
 * Constructor
 *
 * @param item watermark item rotated by this slider.
 */(private val item: WatermarkItem) : EditableSlider(false) {
    private val sliderModel: DefaultBoundedRangeModelWithSnap

    init {
        paintValueFormat = label
        val original = item.group
        val angle = if (original != null) original.rotationAngle else item.rotationAngle
        sliderModel = DefaultBoundedRangeModelWithSnap(angle, 0, 360)
        addTicks()
        setModel(sliderModel)
        addChangeListener { e: ChangeEvent? -> onSliderChanged(this, e) }
    }

    override fun getDoubleValue(): Double {
        return value.toDouble()
    }

    override fun applyDoubleValue(value: Double) {
        // angle in available range has only integer value
        this.value = value.roundToInt() % 360
    }

    private fun clearTicks() {
        sliderModel.snapValues.clear()
    }

    // mark some angles as ticks to make easier to snap to axes
    private fun addTicks() {
        var i = 0
        while (i < 360) {
            sliderModel.snapValues.add(i)
            i += 45
        }
    }

    override fun setDoubleValue(value: Double) {
        try {
            clearTicks()
            super.setDoubleValue(value)
        } finally {
            addTicks()
        }
    }

    companion object {
        private const val serialVersionUID = 5028624085062920561L
        private val label: String = ""

        // applies the slider value to the item's group if there is one, otherwise to the item itself
        private fun onSliderChanged(slider: RotationSlider, e: ChangeEvent?) {
            val item: GroupedWatermarkItem? = slider.item.group
            if (item != null) item.rotationAngle = slider.value else slider.item.rotationAngle = slider.value
        }
    }
}
