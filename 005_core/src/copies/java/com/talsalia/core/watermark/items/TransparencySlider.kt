/*
 * Keeps a 0–100 transparency slider in step with a watermark item's 0–255 opacity. Every slider
 * change writes the opacity back, and typed values are rounded, with negative ones ignored.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.EditableSlider
import javax.swing.DefaultBoundedRangeModel
import javax.swing.event.ChangeEvent
import kotlin.math.roundToInt

class TransparencySlider(private val item: WatermarkItem) : EditableSlider(false) {
   init {
       this.setLabelText("")
       // An opacity of 128 shows as 100 - 12800/255 = 50, and moving the slider to 50 stores 255 -
       // 127 = 128.
       setModel(DefaultBoundedRangeModel(100 - item.opacity * 100 / 255, 0, 0, 100))
       addChangeListener { e: ChangeEvent? ->
           item.opacity = 255 - this.getValue() * 255 / 100
       }
   }

   override fun getDecimalValue(): Double {
       return this.getValue().toDouble()
   }

   override fun setDecimalValue(value: Double) {
       val decimalValue = value.roundToInt()
       if (decimalValue >= 0) this.setValue(decimalValue)
   }

   companion object {
       private const val serialVersionUID = -3165650631342434398L
   }
}
