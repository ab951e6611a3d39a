package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

/**
 * Represents a slot to hold a particular WatermarkItem.
 */
class ItemSlot {

    final Renderer owner;
    public WatermarkItem item;
    public int index;

    ItemSlot(final Renderer owner) {
        this.owner = owner;
    }
}
