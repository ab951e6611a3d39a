package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.WatermarkItem
import java.io.IOException
import java.io.ObjectOutputStream

/**
 * Supplies watermark items and writes them to an object stream.
 */
interface ItemSerializer {

    /** The primary watermark item. */
    fun getPrimaryItem(): WatermarkItem

    /** The secondary watermark item. */
    fun getSecondaryItem(): WatermarkItem

    /** Writes [items] to [out]. */
    @Throws(IOException::class)
    fun writeItems(out: ObjectOutputStream, items: List<WatermarkItem>)
}
