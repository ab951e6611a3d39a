/*
 * Checks each insertion against the whole text it would produce and silently drops it if any rule
 * fails. Every inserted character must be allowed, type 2 text must parse as a Long and type 3
 * text as a Double. Integer digits are limited to the editor's maximum length. Removals are not
 * checked.
 */
package com.talsalia.core.controls

import javax.swing.text.AttributeSet
import javax.swing.text.PlainDocument

/**
 * Per-keystroke validating document: rejects inserts violating allowed
 * chars, number format, decimal places or max length of the parent editor.
 */
class ValidatingDocument(private val editor: Messages) : PlainDocument() {

    override fun insertString(offset: Int, str: String?, attr: AttributeSet?) {
        if (str == null) {
            return
        }

        val current = getText(0, offset) + str + getText(offset, length - offset)
        if (current.isEmpty()) {
            return
        }

        for (ch in str) {
            if (ch !in editor.allowedChars() + Messages.defaultValue(editor)) {
                return
            }
        }

        var floatLen = 0
        var decimalLen = 0
        var minus = 0

        try {
            when (editor.type) {
                2 -> {
                    // A text consisting only of the editor's single default-value character is
                    // accepted without parsing.
                    if (current != Messages.defaultValue(editor) || current.length != 1) {
                        current.toLong()
                    }
                }

                3 -> {
                    if (current != Messages.defaultValue(editor) || current.length != 1) {
                        current.toDouble()
                    }
                    val decimalIndex = current.indexOf('.')
                    if (decimalIndex != -1) {
                        decimalLen = 1
                        // floatLen counts the digits after the point: for 12.345 the point is at
                        // index 2, giving 6 - 2 - 1 = 3, which is rejected when the editor allows
                        // 2 decimals.
                        floatLen = current.length - decimalIndex - decimalLen
                        if (floatLen > Messages.getDecimals(editor)) {
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse failure rejects the insertion.
            return
        }

        if (current.startsWith("-")) {
            if (!editor.allowsNegative()) return
            minus = 1
        }
        // Only integer digits count toward the maximum: -12.34 has length 6, less 1 for the point,
        // 2 decimals and 1 minus sign, leaving 2.
        if (Messages.getMaxLength(editor) < current.length - decimalLen - floatLen - minus) {
            return
        }

        super.insertString(offset, str, attr)
    }
}
