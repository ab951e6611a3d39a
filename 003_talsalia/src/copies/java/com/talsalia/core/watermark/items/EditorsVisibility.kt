/*
 * Sets the alignment label, alignment buttons, line-height label and line-height slider to one
 * fixed visibility flag. As a no-argument function, it can be passed on as a deferred action.
 */
package com.talsalia.core.watermark.items

import com.talsalia.core.controls.FloatValueSlider
import com.talsalia.core.controls.ToggleButtons

import javax.swing.JLabel

internal class EditorsVisibility(
  private val alignLabel: JLabel,
  private val editorsVisible: Boolean,
  private val alignButtons: ToggleButtons,
  private val lineHeightLabel: JLabel,
  private val lineHeightSlider: FloatValueSlider
) : () -> Unit {
  fun setEditorsVisible() {
    alignLabel.isVisible = editorsVisible
    alignButtons.isVisible = editorsVisible
    lineHeightLabel.isVisible = editorsVisible
    lineHeightSlider.isVisible = editorsVisible
  }

  override fun invoke() {
    setEditorsVisible()
  }
}
