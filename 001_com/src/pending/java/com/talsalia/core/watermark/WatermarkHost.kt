/*
 * Callback contract for fetching limits and resources, formatting a stamp from bytes and a time,
 * and logging messages.
 */
package com.talsalia.core.watermark

import java.time.temporal.TemporalAccessor

interface WatermarkHost {

    fun getLimits(): WatermarkLimits

    fun loadResource(name: String): ByteArray

    fun formatStamp(data: ByteArray, time: TemporalAccessor): String

    fun logMessage(message: String)
}
