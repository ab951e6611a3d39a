package com.talsalia.core.watermark

import java.time.LocalDateTime

/** Supplies a timestamp. */
interface TimestampProvider {
    val timestamp: LocalDateTime
}
