/*
 * Builds a table from each Anchor's ordinal to a fixed number from 1 to 9.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.watermark.Anchor

object AnchorMapping {
	val anchorIndex: IntArray

	init {
		// Numbering runs down each column, west column first; any unlisted constant keeps 0.
		val mapping = IntArray(Anchor.values().size)
		mapping[Anchor.NORTHWEST.ordinal] = 1
		mapping[Anchor.WEST.ordinal] = 2
		mapping[Anchor.SOUTHWEST.ordinal] = 3
		mapping[Anchor.NORTH.ordinal] = 4
		mapping[Anchor.CENTER.ordinal] = 5
		mapping[Anchor.SOUTH.ordinal] = 6
		mapping[Anchor.NORTHEAST.ordinal] = 7
		mapping[Anchor.EAST.ordinal] = 8
		mapping[Anchor.SOUTHEAST.ordinal] = 9
		anchorIndex = mapping
	}
}
