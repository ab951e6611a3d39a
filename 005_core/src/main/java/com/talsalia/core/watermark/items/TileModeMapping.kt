/*
 * Maps TileMode ordinals to 1 for none, 2 for straight and 3 for diagonal; others get 0.
 */
package com.talsalia.core.watermark.items

object TileModeMapping {
	val tileModeIndex: IntArray

	init {
		val mapping = IntArray(TileMode.values().size)
		mapping[TileMode.none.ordinal] = 1
		mapping[TileMode.straight.ordinal] = 2
		mapping[TileMode.diagonal.ordinal] = 3
		tileModeIndex = mapping
	}
}
