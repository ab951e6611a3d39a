/*
 * A function object that appends each string it receives to the wrapped StringBuilder, followed by
 * a newline.
 */
package com.talsalia.core.controls.fontthumblist

private class LineAppender(private val builder: StringBuilder) : (String) -> Unit {
    fun appendLine(s: String) {
        builder.append(s).append("\n")
    }

    override fun invoke(p1: String) {
        appendLine(p1)
    }
}
