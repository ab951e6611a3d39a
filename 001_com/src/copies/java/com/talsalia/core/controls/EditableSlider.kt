/*
 * Abstract slider that is editable and has a mouse handler from construction; subclasses read and
 * write its double value, and updateValue defaults to writeValue.
 */
package com.talsalia.core.controls

abstract class EditableSlider(
    private val decimal: Boolean
) : Slider() {

    init {
        isEditable = true
        addMouseListener(SliderMouseHandler(this))
    }

    abstract fun readValue(): Double

    abstract fun writeValue(value: Double)

    open fun updateValue(value: Double) = writeValue(value)

    companion object {
        private const val serialVersionUID = 5827187406940053690L

        // Static accessor for the private decimal flag fixed at construction.
        @JvmStatic
        fun isDecimal(slider: EditableSlider): Boolean = slider.decimal
    }
}
