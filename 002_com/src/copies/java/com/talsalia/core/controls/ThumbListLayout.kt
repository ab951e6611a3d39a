/*
 * Runs the normal ListLayout pass first. Then, while the thumb list's model is empty and the
 * parent has width, it stacks the list's child components as one column, each centered
 * horizontally. The column is centered vertically by default, or placed at 60 percent of the free
 * space in debug mode.
 */
package com.talsalia.core.controls

import com.talsalia.DebugFlags
import com.talsalia.core.controls.thumblist.ListLayout
import com.talsalia.core.controls.thumblist.ThumbList
import javax.swing.JLabel

open class ThumbListLayout<T>(list: ThumbList<T>) : ListLayout<ThumbList<T>>(list) {

    override fun layoutContainer(parent: Container) {
        super.layoutContainer(parent)

        // Only the empty-model case is repositioned; otherwise the ListLayout result stands.
        if (thumbList().getModel().getItemCount() == 0 && parent.width > 0) {
            // determine the height of children:
            var childHeight = 0

            var i = 0
            val count = thumbList().componentCount
            while (i < count) {
                val c = thumbList().getComponent(i)
                // Each child adds its preferred height plus one gap, so the total carries one gap
                // per child.
                childHeight += c.preferredSize.height + gap
                i++
            }

            // determine top Y offset of the children:
            var itemY: Int

            // Example: a list height of 500 and a child total of 200, with gap 20, gives (500 -
            // 200 - 20) / 2 = 140, or 168 in debug mode. If the children are taller than the list,
            // the offset goes negative and the column starts above the top edge.
            itemY = if (DebugFlags.debugMode)
                (thumbList().height - childHeight - gap) * 6 / 10
            else // default (centered vertically)
                (thumbList().height - childHeight - gap) / 2

            // layout the children, starting from the calculated top offset
            val w = thumbList().width
            i = 0
            val n = thumbList().componentCount
            while (i < n) {
                val c = thumbList().getComponent(i)
                val dim = c.preferredSize

                if (c is JLabel) {
                    // Labels get 20 percent more width, so 100 becomes 120, and they are centered
                    // using that wider width.
                    dim.width = dim.width * 12 / 10 // make labels wider
                }
                c.setBounds((w - dim.width) / 2, itemY, dim.width, dim.height)
                itemY += dim.height + gap
                i++
            }
        }
    }

    companion object {
        /**
         * One mutable value shared by all instances, used both in the height sum and as the
         * spacing between children.
         */
        private var gap = 20
    }
}
