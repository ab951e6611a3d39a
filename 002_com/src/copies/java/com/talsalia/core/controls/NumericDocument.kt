/*
 * Filters text inserted into a Swing document so the field holds only what the NumericInputModel
 * allows. Each insertion builds the would-be text and checks its characters. In mode 2 (integer)
 * or mode 3 (decimal) it must also parse, and it is then checked for decimal places, sign and
 * digit count. If any check fails, the whole insertion is silently dropped.
 */
package com.talsalia.core.controls

import javax.swing.text.AttributeSet
import javax.swing.text.BadLocationException
import javax.swing.text.PlainDocument

class NumericDocument(private val settings: NumericInputModel) : PlainDocument() {
    @Throws(BadLocationException::class)
    override fun insertString(offs: Int, str: String?, a: AttributeSet?) {
        if (str == null) {
            return
        }
        // The candidate text is the current content with str spliced in at offs.
        val oldValue = getText(0, offs)
        val newValue = oldValue + str + getText(offs, length - offs)
        if (newValue.isEmpty()) {
            return
        }
        val allowedChars = settings.allowedChars + settings.placeholder
        for (c in str.toCharArray()) {
            if (!allowedChars.contains(c)) {
                return
            }
        }
        // A lone placeholder character is accepted even though it does not parse as a number.
        val isPlaceholder = newValue == settings.placeholder && newValue.length == 1
        var pointOffset = 0
        var decimalCount = 0
        when (settings.mode) {
            // integer input
            2 -> if (!isPlaceholder && newValue.toLongOrNull() == null) {
                return
            }
            // decimal input
            3 -> {
                if (!isPlaceholder && newValue.toDoubleOrNull() == null) {
                    return
                }
                val indexOfDecimalPoint = newValue.indexOf('.')
                if (indexOfDecimalPoint != -1) {
                    pointOffset = 1
                    decimalCount = newValue.length - indexOfDecimalPoint - 1
                    if (decimalCount > settings.maxDecimals) {
                        return
                    }
                }
            }
        }
        var signOffset = 0
        if (newValue.startsWith("-")) {
            if (!settings.allowsNegative) {
                return
            }
            signOffset = 1
        }
        // Counted digits exclude the point, the decimals and the sign. "-12.34" gives 6-1-2-1=2,
        // which must not exceed maxDigits.
        val valueLength = newValue.length - pointOffset
        if (settings.maxDigits < valueLength - decimalCount - signOffset) {
            return
        }
        super.insertString(offs, str, a)
    }

}
