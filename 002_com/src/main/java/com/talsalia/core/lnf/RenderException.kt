package com.talsalia.core.lnf

/**
 * Reported when drawing an image through the scaled renderer fails.
 */
internal class RenderException(cause: Throwable) :
    RuntimeException(messagePrefix + DisplayScale.scaleFactor, cause) {

    companion object {
        private val messagePrefix: String = ""
    }
}
