/*
 * Places a hint anchor over the selected element of a watermark editor. It is offered only while
 * the editor model has a selection and its template page is selected in the container.
 * createBounds anchors to the parent of whatever SelectionLookup finds, and apply activates the
 * hint built for this handle.
 */
package com.talsalia.core

import com.talsalia.core.controls.wedit.SelectionLookup
import com.talsalia.core.controls.wedit.WatermarkEdit
import kotlin.math.roundToInt

class WatermarkEditHandle internal constructor(
  titleKey: MessageKey, hintKey: MessageKey,
  private val controller: TemplatePage,
  component: WatermarkEdit
) : WatermarkHandle<WatermarkEdit>(component, 1000, titleKey, hintKey) {

  override fun isApplicable(): Boolean =
    super.isApplicable() &&
        component.model().selection() != null &&
        controller.container.selected() == controller

  override fun createBounds(): Anchor2 {
    val editModel = SelectionLookup.findSelected(component)
    return if (editModel != null) {
      val leftTop = editModel.parent.bounds
      // The x position comes from the parent's current bounds, but y is half its preferred height,
      // so a preferred height of 80 gives 40.
      val rightBottom = editModel.parent.preferredSize
      AnchorPlacement(component, leftTop.centerX.roundToInt(), rightBottom.height / 2, leftTop.width / 2)
    } else {
      // Uses the base handle's own placement when the lookup finds no selected element.
      super.createBounds()
    }
  }

  override fun apply() =
    HintController.activate(HintController.hintFor(this))

}
