package com.talsalia.core.controls.wedit

import com.talsalia.core.watermark.items.WatermarkItem
import org.jdesktop.core.animation.timing.Animator
import java.awt.Rectangle

/**
 * The fade-out of the snap guides of [edit] after a drag, run by [RepaintTimingTarget]: the guides are drawn with
 * the alpha [progress] while [watermarkItem] (the item whose drag left them) is set.
 */
class DragAnimationState(val edit: WatermarkEdit) {
    /** Alpha of the fading guides, from 1 down to 0. */
    var progress = 1.0

    /** The part of [edit] the guides cover (repainted on each step). */
    var dirtyRect: Rectangle? = null

    var animator: Animator? = null

    var watermarkItem: WatermarkItem? = null
}
