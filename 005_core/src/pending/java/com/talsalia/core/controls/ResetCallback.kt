/*
 * Two-argument callback that ignores both its arguments and resets the owning ControlGroup.
 */
package com.talsalia.core.controls

internal class ResetCallback internal constructor(internal val owner: ControlGroup) : (FocusableControl, String) -> Unit {
  override fun invoke(w: FocusableControl, id: String) {
    ControlGroup.reset(owner)
  }
}
