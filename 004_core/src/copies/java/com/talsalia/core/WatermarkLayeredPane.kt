/*
 * Layered pane that positions a WatermarkPanel's parts by hand: header across the top, optional
 * footer along the bottom, content view between them, and the corner component near the
 * bottom-right. Any failure during layout goes to reportException.
 */
package com.talsalia.core

import com.talsalia.reportException
import javax.swing.JLayeredPane

class WatermarkLayeredPane(private val content: WatermarkPanel) : JLayeredPane() {
    /**
     * Returning false tells Swing that children may overlap, which the corner component does over
     * the content view.
     */
    override fun isOptimizedDrawingEnabled(): Boolean {
        return false
    }

    override fun layout() {
        runCatching {
            super.layout()
            var top = 0
            var bottom = height
            val headerSize = content.header().preferredSize
            content.header().setBounds(0, 0, width, headerSize.height)
            top += headerSize.height
            bottom -= headerSize.height
            content.footer()?.let { footer ->
                val footerSize = footer.preferredSize
                footer.setBounds(0, height - footerSize.height, width, footerSize.height)
                bottom -= footerSize.height
            }
            // For example, a 400-high pane with a 30 header and 20 footer puts the view at y 30
            // with height 350.
            WatermarkPanel.contentView(content).setBounds(0, top, width, bottom)
            val cornerSize = content.corner().preferredSize
            // Inset 5 pixels from the right and bottom edges.
            content.corner().setBounds(
                width - 5 - cornerSize.width,
                height - 5 - cornerSize.height,
                cornerSize.width,
                cornerSize.height
            )
        }.onFailure(::reportException)
    }
}
