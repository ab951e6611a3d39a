/*
 * Panel UI that marks its component non-opaque on install and paints no background of its own.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.BasePanelUI
import java.awt.Graphics2D
import javax.swing.JComponent

class TransparentPanelUI internal constructor() : BasePanelUI() {
  override fun installUI(c: JComponent) {
    super.installUI(c)
    c.isOpaque = false
  }

  override fun paintBackground(panel: JComponent, g: Graphics2D) {

  }
}
