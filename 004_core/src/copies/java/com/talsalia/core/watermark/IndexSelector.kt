package com.talsalia.core.watermark

/**
 * Selector that keys a watermark thumb entry by its index.
 */
internal val IndexSelector: (ThumbItem) -> Int = { it.index }
