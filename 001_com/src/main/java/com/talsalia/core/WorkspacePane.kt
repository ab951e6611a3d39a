/*
 * Layered pane for the workspace that stacks header, content and an optional footer vertically and
 * pins a corner component to the bottom-right. The header takes its preferred height at the top,
 * the footer its preferred height at the bottom, and the content fills what is left between them.
 */
package com.talsalia.core

import com.talsalia.reportException
import javax.swing.JLayeredPane

class WorkspacePane internal constructor(private val owner: LayerHelper) : JLayeredPane() {
    /**
     * Returning false tells Swing that children may overlap, which the corner component over the
     * content does.
     */
    override fun isOptimizedDrawingEnabled(): Boolean {
        return false
    }

    override fun layout() {
        try {
            super.layout()
            val height = getHeight()
            var i = 0
            val preferredSize = owner.header().preferredSize
            owner.header().setBounds(0, 0, getWidth(), preferredSize.height)
            // For a height of 500, a header of 40 and a footer of 30, the content starts at y 40
            // with height 430.
            var i3 = height - preferredSize.height
            i += preferredSize.height
            val leftTopLevelComponent = owner.footer()
            if (leftTopLevelComponent != null) {
                val preferredSize2 = leftTopLevelComponent.preferredSize
                leftTopLevelComponent.setBounds(0, getHeight() - preferredSize2.height, getWidth(), preferredSize2.height)
                i3 -= preferredSize2.height
            }
            LayerHelper.content(owner).setBounds(0, i, getWidth(), i3)
            val preferredSize2 =  owner.cornerComponent().preferredSize
            // The corner component keeps its preferred size and sits 5 pixels in from the right
            // and bottom edges.
            owner.cornerComponent().setBounds(getWidth()-5-preferredSize2.width, getHeight()-5-preferredSize2.height, preferredSize2.width, preferredSize2.height)
        } catch (th: Throwable) {
            // Layout errors are reported instead of being thrown out of the Swing layout pass.
            reportException(th)
        }
    }
}
