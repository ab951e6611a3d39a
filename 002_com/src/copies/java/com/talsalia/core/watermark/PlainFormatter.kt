/*
 * Formatter whose format returns the text as given and ignores maxLength; any two PlainFormatter
 * instances compare equal.
 */
package com.talsalia.core.watermark

/** Formatter that returns the text unchanged. */
private class PlainFormatter : TextFormatter() {
    override fun format(text: String, maxLength: Int): String = text
    override fun equals(obj: Any?): Boolean = obj is PlainFormatter
    override fun toString(): String = LABEL
    companion object {
        private const val LABEL = ""
    }
}
