package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.WatermarkItem

import java.io.IOException
import java.io.ObjectOutputStream

/** Supplies two watermark items and writes lists of items to an object stream. */
interface WatermarkItemStore {

    val firstItem: WatermarkItem

    val secondItem: WatermarkItem

    @Throws(IOException::class)
    fun writeItems(out: ObjectOutputStream, items: List<WatermarkItem>)
}
