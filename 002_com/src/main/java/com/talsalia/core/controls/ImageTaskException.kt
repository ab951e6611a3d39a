/*
 * Exception holding a message and the underlying cause of a failure.
 */
package com.talsalia.core.controls

internal class ImageTaskException(message: String, cause: Throwable) : Exception(message, cause)
