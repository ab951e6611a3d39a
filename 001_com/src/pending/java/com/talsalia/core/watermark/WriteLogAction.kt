/*
 * Callable that logs the entry's description through the source's host, and does nothing when
 * there is no host.
 */
package com.talsalia.core.watermark

private class WriteLogAction(private val source: WatermarkSource, private val entry: ImageEntry) : () -> Unit {
    override fun invoke() {
        source.host()?.logMessage(entry.describe())
    }
}
