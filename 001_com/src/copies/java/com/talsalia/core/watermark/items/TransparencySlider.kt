/*
 * A 0–100 transparency slider for a watermark item, where position 0 is fully opaque and 100 fully
 * clear, kept as the inverse of the item's 0–255 alpha.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.EditableSlider
import javax.swing.DefaultBoundedRangeModel
import javax.swing.event.ChangeEvent
import kotlin.math.roundToInt

class TransparencySlider(private val item: WatermarkItem) : EditableSlider(showEffects = false) {

    companion object {
        // masked literal, unmasked once when the class is loaded
        private val LABEL: String = "".toCharArray().let { chars ->
            for (index in chars.indices) {
                val mask = when (index % 7) {
                    0 -> 88
                    1 -> 29
                    2 -> 36
                    3 -> 5
                    4 -> 110
                    5 -> 11
                    else -> 69
                }
                chars[index] = (chars[index].code xor (61 xor mask)).toChar()
            }
            String(chars).intern()
        }
        private val serialVersionUID = -3165650631342434398L
        private fun applyTransparency(slider: TransparencySlider, event: ChangeEvent) {
            // Integer arithmetic makes round trips drift: alpha 200 opens at 100 − 78 = 22, and
            // position 22 writes back 255 − 56 = 199.
            slider.item.alpha = 255 - slider.value * 255 / 100
        }
    }

    init {
        setLabel(LABEL)
        model = DefaultBoundedRangeModel(
            100 - item.alpha * 100 / 255,
            0,
            0,
            100
        )
        // Registered after the model is built, so setting the initial position does not write
        // alpha back to the item.
        addChangeListener { ev -> applyTransparency(slider = this@TransparencySlider, event = ev) }
    }

    override fun readValue() = value.toDouble()

    override fun writeValue(d: Double) {
        // Rounds to the nearest position, and the model keeps any accepted value within 0–100.
        d.roundToInt().let { v ->
            if (v >= 0) value = v
        }
    }
}
