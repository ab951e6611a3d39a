package com.talsalia.core.controls.wedit

import java.awt.Graphics2D

// Draws over the watermark editor.
interface Paintable {
    fun paint(g: Graphics2D, edit: WatermarkEdit)
}
