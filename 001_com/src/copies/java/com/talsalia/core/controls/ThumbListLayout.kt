/*
 * Runs the base thumb-list layout, then handles an empty model: its child components are stacked
 * vertically with a fixed gap and centred horizontally.
 */
package com.talsalia.core.controls

import com.talsalia.AppConfig
import com.talsalia.core.controls.thumblist.ThumbList
import com.talsalia.core.controls.thumblist.ThumbListLayout as BaseThumbListLayout
import java.awt.Component
import java.awt.Container
import javax.swing.JLabel

open class ThumbListLayout<T>(thumbList: ThumbList<T>) : BaseThumbListLayout<ThumbList<T>>(thumbList) {
    override fun layoutContainer(parent: Container) {
        super.layoutContainer(parent)

        // An empty list stacks its placeholder components centered in the view
        if (target().model.itemCount() == 0 && parent.getWidth() > 0) {
            var totalHeight = 0

            for (index in 0..<target().componentCount) {
                totalHeight += target().getComponent(index).preferredSize.height + gap
            }

            // The watermark editor sets the block at 60% of the free space instead of half; for
            // example, height 600, total 200 and gap 20 give 228 rather than 190.
            var y = if (AppConfig.IS_WATERMARK_EDITOR) (target().height - totalHeight - gap) * 6 / 10 else (target().height - totalHeight - gap) / 2
            val width = target().width

            for (index in 0..<target().componentCount) {
                val component : Component = target().getComponent(index)
                val preferredSize = component.preferredSize

                if (component is JLabel) {
                    // Labels are centred as if 20% wider; a width of 100 becomes 120.
                    preferredSize.width = preferredSize.width * 12/10
                }

                component.setBounds((width - preferredSize.width) / 2, y, preferredSize.width, preferredSize.height)

                y += preferredSize.height + gap
            }
        }
    }
    
    companion object {
        /**
         * Shared by all instances through the companion object.
         */
        private var gap = 20
    }
}
