/*
 * Forwards mouse presses and releases to the slider, preparing snapping on press and clearing it
 * on release.
 */
package com.talsalia.core.watermark.items

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

class ScaleSliderMouseAdapter(private val slider: ScaleSlider) : MouseAdapter() {

    override fun mousePressed(e: MouseEvent) {
        super.mousePressed(e)
        slider.prepareSnap()
    }

    override fun mouseReleased(e: MouseEvent?) {
        super.mouseReleased(e)
        slider.clearSnap()
    }
}
