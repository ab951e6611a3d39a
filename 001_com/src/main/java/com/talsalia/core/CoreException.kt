/*
 * Exception that always carries both a message and a non-null cause.
 */
package com.talsalia.core

class CoreException(message: String, cause: Throwable) : Exception(message, cause)
