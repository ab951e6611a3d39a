/*
 * Creates a Help button whose action is tied to the owning HelpPresenter and whose look comes from
 * ButtonUi.
 */
package com.talsalia.core

import com.talsalia.core.lookandfeel.ButtonUi
import javax.swing.JButton

internal class HelpButtonFactory(private val owner: HelpPresenter) : () -> JButton {

    override fun invoke(): JButton {
        val label = ResourceStrings.get(ResourceKey.HELP)
        val b = JButton(HelpAction(owner, label))
        b.setUI(ButtonUi.create())
        return b
    }

}
