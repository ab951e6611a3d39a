/*
 * Abstract editable slider that registers a SliderClickListener on itself. applyValue routes to
 * setDoubleValue, which subclasses implement alongside doubleValue.
 */
package com.talsalia.core.controls

abstract class EditableSlider(private val decimal: Boolean) : Slider() {

    abstract val doubleValue: Double
    abstract fun setDoubleValue(value: Double)

    init {
        isEditable = true
        addMouseListener(SliderClickListener(this))
    }

    open fun applyValue(value: Double) {
        setDoubleValue(value)
    }

    companion object {
        private const val serialVersionUID = 5827187406940053690L
    }
}
