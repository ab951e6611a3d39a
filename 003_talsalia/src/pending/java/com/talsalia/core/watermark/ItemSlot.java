/*
 * Mutable holder pairing a fixed owner with an item and its index.
 */
package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

class ItemSlot {

	final ItemOwner owner;
	public WatermarkItem item;
	public int index;

	ItemSlot(ItemOwner owner) {
		this.owner = owner;
	}

}
