package com.talsalia.core.watermark.items

import com.talsalia.core.watermark.Anchor

/**
 * Maps each anchor to a number from 1 to 9.
 */
object AnchorOrder {
    /**
     * Number of each anchor, indexed by the anchor's ordinal.
     */
    @JvmField
    val anchorIndex: IntArray

    init {
        anchorIndex = IntArray(Anchor.entries.size).also { a ->
            a[Anchor.NORTHWEST.ordinal] = 1
            a[Anchor.NORTH.ordinal] = 2
            a[Anchor.NORTHEAST.ordinal] = 3
            a[Anchor.WEST.ordinal] = 4
            a[Anchor.CENTER.ordinal] = 5
            a[Anchor.EAST.ordinal] = 6
            a[Anchor.SOUTHWEST.ordinal] = 7
            a[Anchor.SOUTH.ordinal] = 8
            a[Anchor.SOUTHEAST.ordinal] = 9
        }
    }
}
