/*
 * Exception that carries a message together with the throwable that caused it.
 */
package com.talsalia.core

class WatermarkException(message: String, reason: Throwable) : Exception(message, reason)
