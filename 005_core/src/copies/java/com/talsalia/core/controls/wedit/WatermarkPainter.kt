/*
 * Implementations draw onto the graphics using state read from the given edit.
 */
package com.talsalia.core.controls.wedit

import java.awt.Graphics2D

interface WatermarkPainter {
    fun paint(g: Graphics2D, edit: WatermarkEdit)
}
