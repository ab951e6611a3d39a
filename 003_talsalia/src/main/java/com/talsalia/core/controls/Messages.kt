package com.talsalia.core.controls

import javax.swing.JTextField

/**
 * The number field that opens over an [EditableSlider] on a double click: whole numbers for [type] 2,
 * fractions for type 3.
 */
class Messages(columns: Int, private val type: Int) : JTextField(columns) {

    /** The number typed, NaN when the text is not one. */
    val value: Double
        get() {
            val number = text.trim().replace(',', '.').toDoubleOrNull() ?: return Double.NaN
            return if (type == TYPE_DECIMAL) number else Math.round(number).toDouble()
        }

    fun setValue(value: Double) {
        text = if (type == TYPE_DECIMAL) value.toString() else Math.round(value).toString()
        selectAll()
    }

    fun setValue(value: Int) {
        text = value.toString()
        selectAll()
    }

    companion object {
        private const val TYPE_DECIMAL = 3
    }
}
