/*
 * Pairs a WatermarkItem with an int slot, bound to the Canvas given at construction.
 */
package com.talsalia.core.watermark;

import com.talsalia.core.watermark.items.WatermarkItem;

class ItemSlot {
    public WatermarkItem item;
    public int slot;
    /**
     * Fixed at construction, while item and slot stay mutable.
     */
    final Canvas owner;
    ItemSlot(Canvas owner){
        this.owner=owner;
    }
}
