package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * A group of a watermark document paired with its copy adjusted for one file; the copy's children are
 * written one by one after the group itself, so each is read (and converted from an older format) alone.
 */
class GroupedItemReader : SingleItemReader {

    constructor(primary: GroupedWatermarkItem, secondary: GroupedWatermarkItem) : super(primary, secondary)

    @Throws(IOException::class, ClassNotFoundException::class)
    constructor(stream: ObjectInputStream, items: List<WatermarkItem>) : super(stream, items)

    override fun readSecondary(stream: ObjectInputStream): WatermarkItem {
        val frame = LegacyObjectInputStream.toItem(stream.readObject()) as GroupedWatermarkItem
        val children = List(stream.readShort().toInt()) { LegacyObjectInputStream.toItem(stream.readObject()) }
        return frame.withItems(children)
    }

    override fun writeSecondary(out: ObjectOutputStream, item: WatermarkItem) {
        val group = item as GroupedWatermarkItem
        out.writeObject(group.withItems(emptyList()))
        out.writeShort(group.getItems().size)
        group.getItems().forEach { out.writeObject(it) }
    }
}
