/*
 * Places a hint anchor on the last child of a control group, and offers it only while its options
 * page is the one selected in the page's container. Applying the handle activates the hint built
 * for it.
 */
package com.talsalia.core

import com.talsalia.core.controls.ControlGroup

class LastChildHandle internal constructor(
  titleKey: MessageKey, hintKey: MessageKey,
  private val controller: OptionsPage,
  component: ControlGroup
) : WatermarkHandle<ControlGroup>(component, 1000, titleKey, hintKey) {

  override fun isApplicable(): Boolean =
    super.isApplicable() &&
        controller.container.selected() == controller

  override fun createBounds(): Anchor2 {
    // componentCount - 1 is the last child; an empty group gives index -1, and
    // Container.getComponent throws.
    val lastChild = component.getComponent(component.componentCount - 1)
    // The offset is half the child's width plus 10, so a 60-pixel child gives 40.
    return AnchorPlacement(lastChild, lastChild.width / 2 + 10)
  }

  override fun apply() =
    HintController.activate(HintController.hintFor(this))

}
