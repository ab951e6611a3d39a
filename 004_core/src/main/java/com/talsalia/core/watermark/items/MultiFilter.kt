/*
 * Combines several filters into one by holding them in a sorted array and forwarding painting,
 * padding, release and invalidation to each. Its kind is the highest among its members, so
 * WatermarkItem.paint hands it the item to draw whenever any member draws the item itself. The
 * array is sorted with ZOrderComparator both on construction and after reading, so equals compares
 * the members in one fixed order.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.imaging.DoubleSize
import java.awt.Dimension
import java.awt.Graphics2D
import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

/** Several filters together: those that draw behind the item first, then the one that draws the item. */
class MultiFilter(filters: Array<BaseWatermarkItem>) : BaseWatermarkItem(), Externalizable {

    private var filters: Array<BaseWatermarkItem> = sorted(filters)

    constructor() : this(emptyArray())

    constructor(proxy: com.talsalia.core.watermark.proxies.v64.MultiFilter) :
        this(proxy.filters.mapNotNull { FilterItemFactory.toItem(it) }.toTypedArray())

    override val kind: Int
        get() = filters.maxOfOrNull { it.kind } ?: 0

    override fun paint(g: Graphics2D, item: WatermarkItem, scaleDimension: Dimension, isOnScreen: Boolean) {
        for (filter in filters) {
            // Each filter gets its own graphics copy, so a transform or composite it sets does not
            // reach the next one.
            val g2 = g.create() as Graphics2D
            try {
                filter.paint(g2, item, scaleDimension, isOnScreen)
            } finally {
                g2.dispose()
            }
        }
    }

    override fun getPaddedSize(item: WatermarkItem): DoubleSize {
        // The result is the largest padded width and height among the members, never smaller than
        // the content: padded 130×80 and 110×90 on a 100×50 item give 130×90.
        val size = item.getScaledSize()
        for (filter in filters) {
            val padded = filter.getPaddedSize(item)
            size.width = Math.max(size.width, padded.width)
            size.height = Math.max(size.height, padded.height)
        }
        return size
    }

    /** The combined filters, those drawn behind the item first. */
    fun getFilters(): List<BaseWatermarkItem> = filters.toList()

    override fun release() = filters.forEach { it.release() }

    override fun invalidate() = filters.forEach { it.invalidate() }

    /**
     * Each member is copied, so the new filter shares no member with this one.
     */
    override fun copy(): BaseWatermarkItem = MultiFilter(Array(filters.size) { filters[it].copy() })

    override fun equals(other: Any?): Boolean = other is MultiFilter && filters.contentEquals(other.filters)

    override fun hashCode(): Int = filters.contentHashCode()

    override fun writeExternal(output: ObjectOutput) {
        output.writeInt(1)
        output.writeInt(filters.size)
        filters.forEach { output.writeObject(it) }
    }

    override fun readExternal(input: ObjectInput) {
        if (input.readInt() == 1) {
            // Any other version leaves the current filters unchanged.
            filters = sorted(Array(input.readInt()) { input.readObject() as BaseWatermarkItem })
        }
    }

    companion object {
        private const val serialVersionUID = 4559775793074796427L

        private fun sorted(filters: Array<BaseWatermarkItem>): Array<BaseWatermarkItem> =
            filters.sortedWith(ZOrderComparator()).toTypedArray()
    }
}
