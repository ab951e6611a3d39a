/*
 * Edits a watermark item's opacity as a transparency percentage from 0 to 100, where 0 is fully
 * opaque and 100 fully transparent. The starting value comes from the item's opacity, and every
 * change is written back. Both directions use integer division.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.EditableSlider
import javax.swing.DefaultBoundedRangeModel
import javax.swing.event.ChangeEvent
import kotlin.math.roundToInt

class TransparencySlider(
    private val item: WatermarkItem
) : EditableSlider(false) {

    companion object {
        private const val serialVersionUID = -3165650631342434398L
        private val c = decode("%\u0016b:\u001d=\u000f")

        // The format string is stored xor-encoded and decoded at class load.
        private fun decode(encoded: String): String {
            val chars = encoded.toCharArray()
            for (index in chars.indices) {
                // The key repeats every seven characters, and each char is xored with 7 xor that
                // key.
                val key = when (index % 7) {
                    0 -> 116
                    1 -> 81
                    2 -> 27
                    3 -> 90
                    4 -> 111
                    5 -> 89
                    else -> 44
                }
                chars[index] = (chars[index].code xor (7 xor key)).toChar()
            }
            return String(chars).intern()
        }

        private fun onSliderChanged(slider: TransparencySlider, event: ChangeEvent) {
            // Slider 50 gives 255 - 12750 / 100 = 128, and opacity 128 gives 100 - 12800 / 255 =
            // 50 at startup.
            slider.item.opacity = 255 - slider.value * 255 / 100
        }
    }

    init {
        paintValueFormat = c
        setModel(DefaultBoundedRangeModel(100 - item.opacity * 100 / 255, 0, 0, 100))
        addChangeListener { e -> onSliderChanged(this, e) }
    }

    override fun getDoubleValue(): Double {
        return value.toDouble()
    }

    override fun applyDoubleValue(d: Double) {
        val rounded = d.roundToInt()

        // Negative input is ignored rather than applied.
        if (rounded < 0) {
            return
        }

        setValue(rounded)
    }
}
