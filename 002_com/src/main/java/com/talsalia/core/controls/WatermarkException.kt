/*
 * Exception subclass that always requires both a message and a cause.
 */
package com.talsalia.core.controls

class WatermarkException(message: String, cause: Throwable) : Exception(message, cause)
