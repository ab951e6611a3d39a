package com.talsalia.core.lookandfeel

/**
 * Reported when drawing an image through the scaled renderer fails.
 */
internal class LookAndFeelException(cause: Throwable) :
    RuntimeException(messagePrefix + DisplayScale.scaleFactor, cause) {

    companion object {
        private val messagePrefix: String = ""
    }
}
