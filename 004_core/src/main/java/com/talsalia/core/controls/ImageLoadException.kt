/*
 * Exception that pairs a message with the throwable that caused it.
 */
package com.talsalia.core.controls

class ImageLoadException(message: String, reason: Throwable) : Exception(message, reason)
