/*
 * Record with an id and a format. It exposes its creation time as Timestamped so
 * WatermarkOrderComparator can sort records newest first.
 */
package com.talsalia.core.watermark

import java.time.LocalDateTime

class WatermarkRecord(
    val recordId: String,
    val format: Int,
    private val createdOn: LocalDateTime
) : Timestamped {

    override fun timestamp(): LocalDateTime = createdOn
}
