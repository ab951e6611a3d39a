/*
 * Action that, when the owner's current value is positive, maps its source once and applies that
 * result to each target, then deactivates it.
 */
package com.talsalia.core.controls

import com.talsalia.reportError
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

class BatchApplyAction internal constructor(internal val owner: AnimatedValue, text: String) : AbstractAction(text) {
  override fun actionPerformed(e: ActionEvent) {
    val p = Slider.flag()
    try {
      val animatedValue = owner
      if (AnimatedValue.currentValue(animatedValue) > 0f) {
        val stack = animatedValue.mapper().apply(animatedValue.source())
        for(item in animatedValue.targets()) {
          animatedValue.applier().accept(item, stack)
          // If Slider.flag() gave a non-null value, only the first target is updated and
          // setActive(false) is skipped.
          if (p != null)
            return
        }
        animatedValue.setActive(false)
      }
    } catch (t: Throwable) {
      // Any failure is reported instead of escaping the event handler.
      reportError(t)
    }
  }
}
