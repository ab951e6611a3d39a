/*
 * Unchecked exception whose message always comes from a private companion constant.
 */
package com.talsalia.core.watermark

class WatermarkException : RuntimeException(Companion.message) {

    companion object {
        private val message: String = ""
    }
}
