/*
 * Exception whose constructor requires both a message and a non-null cause.
 */
package com.talsalia.core

class ExportException(message: String, cause: Throwable) : Exception(message, cause)
