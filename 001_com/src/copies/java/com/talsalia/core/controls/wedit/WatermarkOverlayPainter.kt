/*
 * Functional interface for painting with a Graphics2D for a given WatermarkEdit.
 */
package com.talsalia.core.controls.wedit

import java.awt.Graphics2D

fun interface WatermarkOverlayPainter {
    fun paint(g: Graphics2D, edit: WatermarkEdit)
}
