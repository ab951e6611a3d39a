package com.talsalia.core.watermark.items

import java.awt.Color

/**
 * A watermark item with editable color.
 */
interface ColoredItem {
    /**
     * Gets item color.
     *
     * @return the item color.
     */
    /**
     * Sets color for item.
     *
     *
     * Note if `null` is passed, then color property reset and corresponding item must return `null` in `color` property.
     *
     * @param color new color.
     */
    var color: Color?
    val isEnabled: Boolean
}
