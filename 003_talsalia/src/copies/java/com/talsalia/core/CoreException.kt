/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.talsalia.core

class CoreException(message: String) : RuntimeException(message)
