/*
 * Editor UI delegate that makes its component non-opaque on install and paints no background, so
 * whatever lies behind the component shows through.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.wedit.EditComponentUi
import java.awt.Graphics2D
import javax.swing.JComponent

class TransparentComponentUi internal constructor() : EditComponentUi() {

  override fun installUI(c: JComponent) {
    super.installUI(c)
    // This runs after the base installation returns, so its value is the one left in place.
    c.isOpaque = false
  }

  override fun paintBackground(component: JComponent, g: Graphics2D) {
  }

}
