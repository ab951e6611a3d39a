/*
 * Contract for types that report a LocalDateTime timestamp.
 */
package com.talsalia.core.watermark

import java.time.LocalDateTime

/** 提供时间戳的接口。 */
interface Timestamped {
    fun timestamp(): LocalDateTime

}
