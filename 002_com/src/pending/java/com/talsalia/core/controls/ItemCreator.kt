package com.talsalia.core.controls

import com.talsalia.core.ColoredItemHolder
import com.talsalia.core.watermark.items.ColoredItem

private class ItemCreator(val item: ColoredItem) : Function0<ColoredItemHolder> {
    override fun invoke(): ColoredItemHolder {
        return ColoredItemHolder(item)
    }
}
