/*
 * Items with an optional, settable color and a presence check.
 */
package com.talsalia.core.watermark.items

import java.awt.Color

interface ColoredItem {
    fun getColor(): Color?
    fun setColor(c: Color?)
    fun hasColor(): Boolean
}
