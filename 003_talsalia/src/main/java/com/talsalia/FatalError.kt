/*
 * An unchecked exception that carries a message and an optional cause.
 */
package com.talsalia

class FatalError(message: String, cause: Throwable?) : RuntimeException(message, cause)
