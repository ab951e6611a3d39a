/*
 * Each call builds a new JButton bound to a HelpAction for the owner, with a Messages label and
 * ButtonLookAndFeel UI.
 */
package com.talsalia.core

import com.talsalia.core.lnf.ButtonLookAndFeel
import javax.swing.JButton

internal class HelpButtonFactory(private val owner: HelpContext) : () -> JButton {

    override fun invoke(): JButton {
        val label = Messages.get(MessageKey.HELP)
        return JButton(HelpAction(owner, label)).apply {
            ui = ButtonLookAndFeel.create()
        }
    }
}
