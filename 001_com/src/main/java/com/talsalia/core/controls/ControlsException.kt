/*
 * Exception type that pairs a message with the Throwable that caused it.
 */
package com.talsalia.core.controls

class ControlsException(message: String, reason: Throwable) : Exception(message, reason)
