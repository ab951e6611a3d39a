package com.talsalia.core.controls

private class RepaintAction(
  private val component: PreviewComponent
) : () -> Unit {

  fun repaint() =
    component.repaint()

  /**
   * Lets the component's repaint serve as a plain () -> Unit callback.
   */
  override fun invoke() =
    repaint()

}
