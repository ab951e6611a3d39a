/*
 * Unchecked exception for font thumb list failures, optionally carrying an underlying cause.
 */
package com.talsalia.core.controls.fontthumblist

@Suppress("unused")
class FontThumbListException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
