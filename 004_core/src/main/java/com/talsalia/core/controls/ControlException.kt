package com.talsalia.core.controls

/**
 * control exceptions
 */
class ControlException(message: String, reason: Throwable) : Exception(message, reason)
