/*
 * A slider base that paints its value and registers an EditorOpenListener on itself. Subclasses
 * map the slider to and from a double value.
 */
package com.talsalia.core.controls

abstract class EditableSlider(private val decimal: Boolean) : Slider() {
    companion object {
        private const val serialVersionUID = 5827187406940053690L

        /** Whether [slider] edits fractional values. */
        fun isDecimal(slider: EditableSlider): Boolean = slider.decimal
    }

    init {
        paintValue = true
        addMouseListener(EditorOpenListener(this))
    }

    abstract fun getDoubleValue(): Double

    abstract fun applyDoubleValue(value: Double)

    open fun setDoubleValue(d: Double) {
        this.applyDoubleValue(d)
    }

}
