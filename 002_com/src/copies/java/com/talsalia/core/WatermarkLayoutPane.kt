package com.talsalia.core

import com.talsalia.reportException
import javax.swing.JLayeredPane

class WatermarkLayoutPane internal constructor(private val owner: WatermarkPanel) : JLayeredPane() {
  /**
   * The badge overlaps the content, so Swing must repaint siblings as overlapping.
   */
  override fun isOptimizedDrawingEnabled() = false

  // Header on top, optional footer at the bottom, content fills the space between;
  // the badge floats in the bottom-right corner with a 5px margin.
  @Deprecated("")
  override fun layout() {
    try {
      super.layout()
      var y = 0
      var height = height
      val header = owner.header.preferredSize
      owner.header.setBounds(0, y, width, header.height)
      y += header.height
      height -= header.height
      owner.footer?.let {
        val footer = it.preferredSize
        // this.height is the pane's full height; the local height shadows it.
        it.setBounds(0, this.height - footer.height, width, footer.height)
        height -= footer.height
      }
      WatermarkPanel.content(owner).setBounds(0, y, width, height)
      val badge = owner.badge.preferredSize
      owner.badge.setBounds(width - 5 - badge.width, this.height - 5 - badge.height, badge.width, badge.height)
    } catch (e: Throwable) {
      // Layout failures are reported, not rethrown.
      reportException(e)
    }
  }
}
