/*
 * Controller whose UI is a lazily built thumbnail list, offering select, clear and default actions
 * bound to itself with localized labels. On each model update it runs base handling, refreshes,
 * and may anchor a hint at the host's next control.
 */
package com.talsalia.core

import com.talsalia.core.controls.DeletableImageThumbList
import com.talsalia.core.watermark.RenderRequest
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkModel
import javax.swing.Action
import javax.swing.JComponent

class PicturesController(
    request: RenderRequest,
    model: WatermarkModel
) : AbstractController(request, model) {
    /**
     * Thumbnail list of the selected pictures.
     */
    val thumbList: DeletableImageThumbList by lazy(ThumbListInitializer(request))

    /**
     * Built on first access from the request and model.
     */
    internal val sidePanel: ControllerState by lazy(SidePanelInitializer(request, model))

  override fun getTitle(): String {
    return LocalizedStrings.get(MessageKey.PICTURES_CONTROLLER_TITLE)
  }

  override fun createUI(): JComponent {
    return thumbList
  }

  override fun createActions(): Array<out Action> {
    return arrayOf<Action>(SelectPicturesAction(this, LocalizedStrings.get(MessageKey.PICTURES_CONTROLLER_SELECT_PICTURES)), ClearPicturesAction(this, LocalizedStrings.get(MessageKey.PICTURES_CONTROLLER_CLEAR)))
  }

    override fun createDefaultAction(): Action = PicturesDefaultAction(this)

  override fun onUpdate(evt: WatermarkEvent) {
    super.onUpdate(evt)
    refresh()
    // The hint needs all three: event kind 1, an empty thumbnail list, and at least one item in
    // the event.
    if (evt.kind == 1 && thumbList.listModel().count() == 0 && evt.items.size > 0) {
      showNextHint()
    }
  }

  private fun showNextHint() {
    // Without a host there is no next control to anchor, so no hint is shown.
    val currentHost = host ?: return
    val componentForHint = currentHost.nextControl()
    HintManager.addAnchor(TrailingComponentAnchor(MessageKey.HINT_CLICK_NEXT_TITLE, MessageKey.HINT_CLICK_NEXT_TEXT, this, componentForHint))
  }
}
