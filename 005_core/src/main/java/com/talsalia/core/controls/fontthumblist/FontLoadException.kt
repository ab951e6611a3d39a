/*
 * Checked exception carrying a message and the cause of a font load failure.
 */
package com.talsalia.core.controls.fontthumblist

class FontLoadException : Exception {
    constructor(message: String, reason: Throwable) : super(message, reason)
}
