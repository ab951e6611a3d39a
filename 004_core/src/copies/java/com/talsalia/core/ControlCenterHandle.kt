/*
 * Places a hint anchor at the centre of a control group's second child, and offers it only while
 * the template page holds a non-empty template. Applying the handle activates the hint that
 * HintController builds for it.
 */
package com.talsalia.core

import com.talsalia.core.controls.ControlGroup
import kotlin.math.roundToInt

class ControlCenterHandle internal constructor(
  titleKey: MessageKey, hintKey: MessageKey,
  private val controller: TemplatePage,
  component: ControlGroup
) : WatermarkHandle<ControlGroup>(component, 2000, titleKey, hintKey) {

  override fun isApplicable(): Boolean =
    super.isApplicable() && !controller.template.isEmpty()

  override fun createBounds(): Anchor2 {
    // Index 1 is the group's second child, so a group with fewer than two children makes
    // Container.getComponent throw.
    val head = component.getComponent(1)
    val leftTop = head.bounds
    // The centre is rounded to whole pixels and half the child's width is passed last, so a child
    // at x 10 with width 40 gives centre x 30 and 20.
    return AnchorPlacement(component, leftTop.centerX.roundToInt(), leftTop.centerY.roundToInt(), leftTop.width / 2)
  }
  override fun apply() =
    HintController.activate(HintController.hintFor(this))
}
