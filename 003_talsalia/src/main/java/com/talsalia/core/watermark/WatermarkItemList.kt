/*
 * A Vector of ItemSerializer entries that maps items to replacement items and serializes itself
 * against a shared item list. writeItems and readItems form a pair: the entry count travels as a
 * short, then each entry is written to or rebuilt from the same stream and list.
 */
package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Vector

class WatermarkItemList : Vector<ItemSerializer>() {

    fun resolveItem(item: WatermarkItem): WatermarkItem {
        val debugFlag = Flags.primaryFlag()
        // With no entries the loop is skipped and the argument comes back unchanged.
        var i = size - 1
        var resolved: WatermarkItem
        while (-1 < i) {
            val entry = get(i)
            resolved = entry.getPrimaryItem()
            // A zero primary flag returns the last entry's primary item without comparing.
            if (debugFlag == 0) {
                return resolved
            }
            // Identity decides the match, so an equal but distinct item is not replaced.
            if (resolved === item) {
                return entry.getSecondaryItem()
            }
            i--
            if (debugFlag == 0) break
        }
        return item
    }

    @Throws(IOException::class)
    fun writeItems(stream: ObjectOutputStream, list: List<WatermarkItem>) {
        // The size goes out as a 16-bit short, so only counts up to 32767 read back as written.
        stream.writeShort(size)
        val debugFlag = Flags.primaryFlag()
        val it = iterator()
        do {
            if (!it.hasNext()) break
            it.next().writeItems(stream, list)
        } while (debugFlag != 0)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    fun readItems(stream: ObjectInputStream, list: List<WatermarkItem>) {
        clear()
        val readFlag = Flags.secondaryFlag()
        val count = stream.readShort()
        var i = 0
        while (i < count) {
            // The reader type follows list[i] by position, so list needs at least count items or
            // indexing throws.
            val entry = if (list[i] is GroupedWatermarkItem) {
                GroupedItemReader(stream, list) as ItemSerializer
            } else {
                SingleItemReader(stream, list) as ItemSerializer
            }
            add(entry)
            i++
            if (readFlag != 0) break
        }
    }
}
