package com.talsalia.core.controls

import java.math.BigDecimal
import java.math.RoundingMode
import javax.swing.JTextField

/**
 * The number field that opens over an [EditableSlider] on a double click: whole numbers for [type] 2,
 * fractions for type 3. Its [ValidatingDocument] refuses keystrokes that would not make such a number.
 */
class Messages(columns: Int, internal val type: Int) : JTextField(columns) {

    init {
        document = ValidatingDocument(this)
    }

    /** The number typed, NaN when the text is not one. */
    val value: Double
        get() {
            val number = text.trim().replace(',', '.').toDoubleOrNull() ?: return Double.NaN
            return if (type == TYPE_DECIMAL) number else Math.round(number).toDouble()
        }

    fun setValue(value: Double) {
        text = if (type == TYPE_DECIMAL) {
            BigDecimal.valueOf(value).setScale(DECIMALS, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        } else {
            Math.round(value).toString()
        }
        selectAll()
    }

    fun setValue(value: Int) {
        text = value.toString()
        selectAll()
    }

    /** The characters a number of this field is written with; the minus sign comes from [defaultValue]. */
    fun allowedChars(): String = if (type == TYPE_DECIMAL) "0123456789." else "0123456789"

    fun allowsNegative(): Boolean = true

    companion object {
        private const val TYPE_DECIMAL = 3

        /** Places after the point, as the decimal sliders show their value. */
        private const val DECIMALS = 2

        /** The one character that may stand alone while a number is being typed. */
        fun defaultValue(editor: Messages): String = "-"

        fun getDecimals(editor: Messages): Int = DECIMALS

        /** Digits before the point: as many as the field has columns. */
        fun getMaxLength(editor: Messages): Int = editor.columns
    }
}
