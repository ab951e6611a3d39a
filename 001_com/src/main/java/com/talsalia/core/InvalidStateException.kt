/*
 * Unchecked exception with only a message, so callers need not declare it.
 */
package com.talsalia.core

class InvalidStateException(_message: String) : RuntimeException(_message)
