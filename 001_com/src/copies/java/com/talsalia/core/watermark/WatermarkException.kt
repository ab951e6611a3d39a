/*
 * Checked exception type with no message, cause or fields of its own.
 */
package com.talsalia.core.watermark

class WatermarkException : Exception()
