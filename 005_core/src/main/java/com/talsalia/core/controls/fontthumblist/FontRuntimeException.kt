/*
 * Has two constructors: one takes a message alone, the other a message with its underlying cause.
 */
package com.talsalia.core.controls.fontthumblist

/** Runtime (non-checked) font exception. */
class FontRuntimeException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
