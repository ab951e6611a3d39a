package com.talsalia.core.controls

/**
 * Exception that wraps a cause together with a message.
 */
class WrappedException
/**
 * Creates wrapped exception.
 *
 * @param message Message for display.
 * @param anyException Exception to wrap.
 */
(message: String, anyException: Throwable) : Exception(message, anyException)
