package com.talsalia.core.watermark

import com.talsalia.reportException
import java.io.IOException

/**
 * Builds a [SyncState] from the limits of [source]; any failure yields an
 * empty state.
 */
internal class ItemStateSupplier(private val source: WatermarkHost) : () -> SyncState {

    override fun invoke(): SyncState {
        return try {
            val h = source.getLimits()
            SyncState(
                canSync = h.maxTemplateCount > 0,
                serverTemplatesCount = h.templates.size,
                subscriptionExpired = h.subscriptionExpired,
            )
        } catch (e: Throwable) {
            // I/O failures fall back silently; anything else is reported first.
            if (e !is IOException) {
                reportException(e)
            }
            SyncState(false, 0, false)
        }
    }
}
