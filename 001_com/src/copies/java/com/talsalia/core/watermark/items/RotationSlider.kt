/*
 * Binds an editable slider to the rotation of a watermark item, or of its parent group when the
 * item has one. The model starts from that rotation within 0 to 360 with snap values every 45
 * degrees, and the change listener writes each new value back to the same target.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.DefaultBoundedRangeModelWithSnap
import com.talsalia.core.controls.EditableSlider
import javax.swing.event.ChangeEvent
import kotlin.math.roundToInt

class RotationSlider(private val item: WatermarkItem) : EditableSlider(false) {

    companion object {
        private const val serialVersionUID: Long = 5028624085062920561L
        private val labelText = ""
        private fun onSliderChanged(e: RotationSlider, evt: ChangeEvent) {
            val groupedItem = e.item.getParentGroup()
            if (groupedItem == null) {
                e.item.setRotation(e.value)
            } else {
                groupedItem.setRotation(e.value)
            }

        }
    }

    private val sliderModel: DefaultBoundedRangeModelWithSnap

    init {
        setLabelText(labelText)
        val groupedItem = item.getParentGroup()
        sliderModel = DefaultBoundedRangeModelWithSnap(if (groupedItem == null) item.getRotation() else groupedItem.getRotation(), 0, 360)
        rebuildTicks()
        model = sliderModel
        addChangeListener { evt -> onSliderChanged(this, evt) }
    }

    override fun readValue(): Double {
        return value.toDouble()
    }

    override fun writeValue(value: Double) {
        // Rounds, then wraps: 405.6 becomes 406 and then 46; since Kotlin's % keeps the sign, -30
        // stays -30.
        setValue(value.roundToInt() % 360)
    }

    private fun clearTicks() {
        sliderModel.getSnapValues().clear()
    }

    // Snap points every 45 degrees
    private fun rebuildTicks() {
        clearTicks()
        var angle = 0
        while (angle < 360) {
            sliderModel.getSnapValues().add(angle)
            angle += 45
        }
    }

    override fun updateValue(value: Double) {
        try {
            // Clearing the snap values keeps them out of the way while the value is set, and
            // finally restores them even if the super call throws.
            clearTicks()
            super.updateValue(value)
        } finally {
            rebuildTicks()
        }
    }
}
