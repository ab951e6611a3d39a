/*
 * Slider base that paints its value and installs an EditMouseListener on itself. Subclasses supply
 * the value as a double, and setValueSafely forwards to setPreciseValue unless it is overridden.
 */
package com.talsalia.core.controls

abstract class EditableSlider(
  private val decimal: Boolean
) : Slider() {

  init {
    paintValue = true
    addMouseListener(EditMouseListener(this))
  }

  abstract val preciseValue: Double

  abstract fun setPreciseValue(value: Double)

  open fun setValueSafely(d: Double) =
    setPreciseValue(d)

  companion object {

    private const val serialVersionUID = 5827187406940053690L

    // The decimal flag is private, so this is the only way to read it.
    @JvmStatic
    fun isDecimal(slider: EditableSlider): Boolean =
      slider.decimal

  }

}
