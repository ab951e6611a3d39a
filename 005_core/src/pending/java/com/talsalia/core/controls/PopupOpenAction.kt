/*
 * Opens the item's popup centred on the button, moving it vertically so it does not cover the
 * item's view in the frame. The popup is built on first use from Price(item); after it is shown,
 * the close text is stored on the action, and a ChangeNotifier is passed to showPopup to store the
 * change text.
 */
package com.talsalia.core.controls

import com.talsalia.core.AppConstants
import com.talsalia.core.ComponentUtils
import com.talsalia.core.ImageBlender
import com.talsalia.core.PopupUtils
import com.talsalia.core.Strings
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.watermark.items.ColoredItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JButton

class PopupOpenAction internal constructor(
  internal val item: ColoredItem,
  internal val editor: WatermarkEdit,
  internal val container: ControlView,
  internal val button: JButton,
  text: String?
) : AbstractAction(text) {
  private val popupLazy: Lazy<ImageBlender> = lazy(Price(item))
  val popup by popupLazy
  private val actionKey = ""

  override fun actionPerformed(e: ActionEvent?) {
    val itemView = editor.itemView(item as WatermarkItem)
    val root = ComponentUtils.frameOf(editor)
    val p = Slider.flag()
    val tinBounds = ComponentUtils.offsetRect(itemView.bounds, PopupUtils.locationInFrame(editor))
    val p2 = PopupUtils.locationInFrame(container)
    val modelPt = ComponentUtils.offsetPoint(PopupUtils.centerInFrame(button), -popup.width / 2, -popup.height / 2)
    // Only a popup that overlaps the item's vertical range is moved; e.g. item y 200, height 50,
    // popup height 100, y 180 overlaps.
    if (modelPt.y + popup.height >= tinBounds.y && modelPt.y <= tinBounds.y + tinBounds.height) {
      // With the container lower than the item, the popup goes below it, kept inside the content
      // pane, unless Slider.flag() is non-null.
      if (p2.y > tinBounds.y) {
        modelPt.y =
          (tinBounds.y + tinBounds.height).coerceAtMost(root.contentPane.height - popup.height)
        if (p != null)
          modelPt.y = (tinBounds.y - popup.height).coerceAtLeast(0)
      } else
        modelPt.y = (tinBounds.y - popup.height).coerceAtLeast(0)
    }
    PopupUtils.showPopup(
      popup,
      modelPt,
      ChangeNotifier(this),
      root
    )
    this.putValue(actionKey, Strings.text(AppConstants.CLOSE))
  }
}
