/*
 * Lets callers check for, read and replace an object's optional colour.
 */
package com.talsalia.core.watermark.items

import java.awt.Color

interface Colorable {
    fun hasColor(): Boolean

    fun getColor(): Color?

    fun setColor(color: Color?)
}
