/*
 * Abstract slider that switches editing on and registers an EditorOpenListener for itself at
 * construction; subclasses supply the decimal value, and applyDecimal simply forwards to their
 * setter.
 */
package com.talsalia.core.controls

/**
 * Slider avec valeur editable au clic
 *
 */
abstract class EditableSlider(private val decimal: Boolean) : Slider() {

    companion object {
        private const val serialVersionUID = 5827187406940053690L
    }

    init {
        setEditable(true)
        addMouseListener(EditorOpenListener(this))
    }

    abstract val decimalValue: Double

    abstract fun setDecimalValue(value: Double)

    fun applyDecimal(value: Double) {
        setDecimalValue(value)
    }

}
