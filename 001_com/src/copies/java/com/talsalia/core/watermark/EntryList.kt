/*
 * Keeps EntryItem records in order and maps a watermark item to its mapped counterpart. It
 * serializes the entries as a short count followed by each entry's own data. Both writing and
 * reading resolve item references through a parent item list.
 */
package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Vector

class EntryList : Vector<EntryItem>() {

    // Searches from the end; without runtime flags the last entry's original item is returned.
    fun findEntryFor(item: WatermarkItem): WatermarkItem {
        val flags = RenderRequest.runtimeFlags()
        var i = size - 1
        while (-1 < i) {
            val entry = get(i)
            if (flags == null) return entry.original()
            // Identity comparison: only the very same item instance matches, not an equal copy.
            if (entry.original() === item) return entry.mapped()
            i--
            if (flags == null) break
        }
        return item
    }

    @Throws(IOException::class)
    fun writeEntries(stream: ObjectOutputStream, parentItems: List<WatermarkItem>) {
        val flags = RenderRequest.runtimeFlags()
        // The count goes out as a 16-bit value, and readEntries reads it back with readShort.
        stream.writeShort(size)

        for (entry in this) {
            entry.write(stream, parentItems)
            if (flags == null) break
        }
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    fun readEntries(stream: ObjectInputStream, parentItems: List<WatermarkItem>) {
        val flags = RenderRequest.runtimeFlags()
        clear()

        for (j in 0 until stream.readShort()) {
            // The parent item at the same index decides which entry class is built, so parentItems
            // needs at least as many items as the stored count.
            val entry = if (parentItems[j] is GroupedWatermarkItem) {
                GroupedEntryItem(stream, parentItems) as EntryItem
            } else {
                SimpleEntryItem(stream, parentItems) as EntryItem
            }
            add(entry)
            if (flags == null) break
        }
    }
}
