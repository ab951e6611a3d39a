/*
 * Builds a PreviewWindow around the action's controller, which must be a JComponent, and hooks
 * visibility changes so that hiding the window releases the controller. When AppConfig.checkFlag()
 * returns false, it also resets ApplyWatermarkAction.reportTag.
 */
package com.talsalia.core

import javax.swing.JComponent

internal class PreviewWindowFactory(private val action: ApplyWatermarkAction) : () -> PreviewWindow {
  override fun invoke(): PreviewWindow {
    val wnd = PreviewWindow(action.controller as JComponent)

    val reportTag = ApplyWatermarkAction.reportTag
    val onHidden = Runnable { closeIfHidden(wnd, action) }
    wnd.onVisibilityChanged = onHidden

    if (!AppConfig.checkFlag()) {
      ApplyWatermarkAction.reportTag = ""
    }
    return wnd
  }

  private companion object {
    private fun closeIfHidden(wnd: PreviewWindow, v: ApplyWatermarkAction) {
      if (!wnd.isVisible) {
        v.controller.release()
      }
    }
  }
}
