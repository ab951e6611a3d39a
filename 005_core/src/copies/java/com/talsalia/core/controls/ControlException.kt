/*
 * Exception type that carries a message together with the underlying cause.
 */
package com.talsalia.core.controls

class ControlException(message: String, reason: Throwable) : Exception(message, reason)
