/*
 * Function object that repaints its colour wheel panel whenever it is invoked or repaint is
 * called.
 */
package com.talsalia.core.controls

internal class RepaintAction(
  private val component: ColorWheelPanel
) : () -> Unit {

  fun repaint() =
    component.repaint()

  override fun invoke() =
    repaint()

}
