package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

/** one watermark item with a position, owned by a layer. */
class ItemSlot {
	public WatermarkItem	item;
	public int				index;
	final WatermarkLayer owner;

	ItemSlot(WatermarkLayer owner) {
		this.owner = owner;
	}
}
