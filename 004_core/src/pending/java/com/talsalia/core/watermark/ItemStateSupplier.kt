package com.talsalia.core.watermark

import com.talsalia.reportException
import java.io.IOException

/**
 * Builds an [ItemState] from a snapshot of [source]; any failure yields an
 * empty state.
 */
internal class ItemStateSupplier(private val source: StateSource) : () -> ItemState {

    override fun invoke(): ItemState {
        return try {
            val h = source.snapshot()
            ItemState(
                present = h.count > 0,
                indexCount = h.items.size,
                enabled = h.enabled,
            )
        } catch (e: Throwable) {
            // I/O failures fall back silently; anything else is reported first.
            if (e !is IOException) {
                reportException(e)
            }
            ItemState(false, 0, false)
        }
    }
}
