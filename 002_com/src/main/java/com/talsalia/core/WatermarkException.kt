/*
 * Exception type that wraps an underlying cause with a descriptive message.
 */
package com.talsalia.core

class WatermarkException(message: String, reason: Throwable) : Exception(message, reason)
