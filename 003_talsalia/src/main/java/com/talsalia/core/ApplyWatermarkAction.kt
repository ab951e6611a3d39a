/*
 * Refreshes the lazily created Host controller, then opens the preview window. If refresh throws,
 * the exception is reported, an error dialog is shown and the window is not opened. The
 * companion's reportTag is shared with PreviewWindowFactory, which may reset it.
 */
package com.talsalia.core

import com.talsalia.core.controls.Host
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.watermark.Flags
import com.talsalia.reportException
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class ApplyWatermarkAction(
  internal val template: Flags,
  internal val thumbnailSelection: ThumbTaskQueue<String>?
) : AbstractAction(Messages.get(Labels.EDIT_TEMPLATE_CONTROLLER_PREVIEW)) {

  init {
    if (null == reportTag) {
      AppConfig.setFlag(!AppConfig.checkFlag())
    }
  }

  /**
   * Lazy, so it is built once on first access; PreviewWindowFactory reads controller, so building
   * the preview window also builds the controller.
   */
  val controller: Host by lazy(ControllerFactory(this))
  val previewWindow: PreviewWindow by lazy(PreviewWindowFactory(this))

  override fun actionPerformed(e: ActionEvent?) {
    try {
      controller.refresh()
    }
    catch (ex: Exception) {
      reportException(ex)
      OptionDialog.show(Messages.get(Labels.ERROR), errorTitle)
      return
    }
    previewWindow.open(true, true)
  }

  companion object {
    var reportTag: String? = null

    init {
      if (null == reportTag)
        reportTag = ""
    }

    private const val errorTitle = ""
  }
}
