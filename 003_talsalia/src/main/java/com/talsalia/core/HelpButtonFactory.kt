/*
 * Creates a JButton driven by a HelpAction for the given LayerHelper. The button is labelled with
 * the Messages text for Labels.HELP and uses the UI that ButtonUiFactory creates.
 */
package com.talsalia.core

import com.talsalia.core.lnf.ButtonUiFactory
import javax.swing.JButton

internal class HelpButtonFactory(private val layerHelper: LayerHelper) : () -> JButton {
  override fun invoke(): JButton {
    val key = Labels.HELP

    val rv = Messages.get(key)
    val action = HelpAction(layerHelper, rv)
    val btn = JButton(action)

    btn.ui = ButtonUiFactory.createUI()

    return btn
  }
}
