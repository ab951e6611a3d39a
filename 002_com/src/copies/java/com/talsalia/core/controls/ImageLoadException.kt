/*
 * Checked exception that carries a message and the underlying cause of an image-load failure.
 */
package com.talsalia.core.controls

class ImageLoadException(message: String, cause: Throwable) : Exception(message, cause)
