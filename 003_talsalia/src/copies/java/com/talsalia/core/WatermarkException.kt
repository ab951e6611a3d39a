/*
 * An Exception that carries a message together with the Throwable that caused it.
 */
package com.talsalia.core

class WatermarkException(message: String, reason: Throwable) : Exception(message, reason)
