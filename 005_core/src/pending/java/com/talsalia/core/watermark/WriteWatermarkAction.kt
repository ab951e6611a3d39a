/*
 * When invoked as a function, it formats the data and time into a record and writes that record to
 * the sink while the session is open.
 */
package com.talsalia.core.watermark

import java.time.LocalDateTime

class WriteWatermarkAction(
    private val formatter: WatermarkFormatter,
    private val data: ByteArray,
    private val time: LocalDateTime,
    private val session: Session,
    private val sink: RecordSink
) : () -> Unit {

    fun writeWatermark() {
        // Formatting runs before the session opens, so a format failure never opens it. The
        // finally block closes the session even when the write throws.
        val record = formatter.format(data, time)
        session.open()
        try {
            sink.write(record)
        } finally {
            session.close()
        }
    }

    override fun invoke() {
        writeWatermark()
    }
}
