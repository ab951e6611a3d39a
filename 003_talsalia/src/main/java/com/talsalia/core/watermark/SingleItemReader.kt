package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.WatermarkItem
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * An item of a watermark document paired with its copy adjusted for one file. In a stream it is the
 * index of the item in the document's list, then the copy.
 */
open class SingleItemReader : ItemSerializer {
    private val primary: WatermarkItem
    private val secondary: WatermarkItem

    constructor(primary: WatermarkItem, secondary: WatermarkItem) {
        this.primary = primary
        this.secondary = secondary
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    constructor(stream: ObjectInputStream, items: List<WatermarkItem>) {
        primary = items[stream.readShort().toInt()]
        secondary = readSecondary(stream)
    }

    protected open fun readSecondary(stream: ObjectInputStream): WatermarkItem =
        LegacyObjectInputStream.toItem(stream.readObject())

    protected open fun writeSecondary(out: ObjectOutputStream, item: WatermarkItem) {
        out.writeObject(item)
    }

    override fun getPrimaryItem(): WatermarkItem = primary

    override fun getSecondaryItem(): WatermarkItem = secondary

    @Throws(IOException::class)
    override fun writeItems(out: ObjectOutputStream, items: List<WatermarkItem>) {
        out.writeShort(items.indexOf(primary))
        writeSecondary(out, secondary)
    }
}
