package com.talsalia.core.controls.wedit

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Adaptador de [TimingTargetAdapter] que actualiza el progreso de la animación,
 * repinta la región afectada y limpia el estado al terminar.
 */
class RepaintTimingTarget(private val owner: DragAnimationState) :
    TimingTargetAdapter() {
    override fun timingEvent(source: Animator?, fraction: Double) {
        owner.progress = 1.0 - fraction

        val currentDirtyRegion = owner.dirtyRect
        if (currentDirtyRegion != null) {
            owner.edit.repaint(currentDirtyRegion)
        }
    }

        override fun end(source: Animator?) {
            owner.animator = null
            owner.watermarkItem = null
        }
    }
