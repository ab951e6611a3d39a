/*
 * Function object that appends each string to the given builder, followed by a newline character.
 */
package com.talsalia.core.controls.fontthumblist

class LineAppender(private val sb: StringBuilder) : (String) -> Unit {

    fun appendLine(text: String) {
        sb.append(text).append("\n")
    }

    override fun invoke(text: String) = appendLine(text)
}
