/*
 * Runs the inherited thumbnail layout first. Only while the list model is empty and the container
 * has a width, it then stacks the child components vertically and centres each one horizontally. A
 * first pass sums the heights to find where the block starts, and a second pass places each
 * component and moves down by its height plus gap.
 */
package com.talsalia.core.controls

import com.talsalia.Config
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbLayout
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import javax.swing.JLabel

/**
 * Layout for a [ThumbList] that centers its child components while the list is empty.
 */
open class ThumbListLayout<T>(
    target: ThumbList<T>,
) : ThumbLayout<ThumbList<T>>(target) {
        override fun layoutContainer(parent: Container) {
            super.layoutContainer(parent)
            if (target.model.size() == 0 && parent.width > 0) {
                var height = 0
                for (componentIndex in 0 until target.componentCount) {
                    // With heights 30 and 40 and a gap of 20 the sum is 110, so a list 300 pixels
                    // high starts at (300-110-20)/2 = 85.
                    height += target.getComponent(componentIndex).preferredSize.height + gap
                }
                // When Config.debugMode, the group starts at 60% of the free height instead of
                // half; for 200 free pixels, 120 instead of 100.
                val startY = if (Config.debugMode) {
                            (target.height - height - gap) * 6 / 10
                        } else {
                            (target.height - height - gap) / 2
                        }

                var currentY = startY
                val centerX = target.width
                for (componentIndex in 0 until target.componentCount) {
                    val component: Component = target.getComponent(componentIndex)
                    val preferred: Dimension = component.preferredSize

                    if (component is JLabel) {
                        // Labels are widened by 20 percent for placement only, so 100 becomes 120;
                        // the height pass is unaffected.
                        preferred.width = preferred.width * 12 / 10
                    }

                    // centerX holds the full width, so width 400 and preferred width 120 give x =
                    // 140.
                    val xPos = (centerX - preferred.width) / 2
                    component.setBounds(xPos, currentY, preferred.width, preferred.height)
                    currentY += preferred.height + gap
                }
            }
        }
    companion object {
        private var gap = 20
    }
}
