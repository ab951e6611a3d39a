/*
 * Shows an item's opacity inverted as a 0–100 transparency, converting to and from its 0–255 alpha
 * whenever the slider changes.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.EditableSlider

import javax.swing.DefaultBoundedRangeModel
import javax.swing.event.ChangeEvent

import kotlin.math.roundToInt

class TransparencySlider(private val item: WatermarkItem) : EditableSlider(false) {

  override fun getDoubleValue(): Double {
    return value.toDouble()
  }

  override fun setDoubleValue(value: Double) {
    val intValue = value.roundToInt()
    if (intValue >= 0) {
      setValue(intValue)
    }
  }

  init {
    // Integer maths: alpha 128 gives 100 - 50 = 50, and the listener writes 255 - 127 = 128 back.
    val defaultValue = 100 - item.getAlpha() * 100 / 255
    label = ""
    model = DefaultBoundedRangeModel(defaultValue, 0, 0, 100)
    addChangeListener { e: ChangeEvent ->
      item.setAlpha(255 - value * 255 / 100)
    }
  }
}
