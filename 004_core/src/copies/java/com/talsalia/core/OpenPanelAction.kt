/*
 * Swing action that, when fired, asks DialogLauncher to open a dialog over the given frame,
 * passing a fixed number and a text key decoded from a stored literal.
 */
package com.talsalia.core

import java.awt.event.ActionEvent

import javax.swing.AbstractAction
import javax.swing.JFrame

class OpenPanelAction(private val frame: JFrame) : AbstractAction() {
    override fun actionPerformed(event: ActionEvent) {
        DialogLauncher.open(frame, 4, textKey)
    }

    private companion object {
        /**
         * Decoded once when the class is initialized, so every action event reuses the same
         * string.
         */
        val textKey: String = decode("".toCharArray())

        // XOR-decodes the stored literal with a seed and a 7-entry key cycle
        private fun decode(chars: CharArray): String {
            var i = 0
            do {
                val key = when (i % 7) {
                    0 -> 115
                    1 -> 47
                    2 -> 9
                    3 -> 84
                    4 -> 33
                    5 -> 54
                    else -> 40
                }
                chars[i] = (chars[i].code xor (61 xor key)).toChar()
                i++
            } while (i < chars.size)
            // Interning returns the pooled instance, so equal decoded keys are the same object.
            return String(chars).intern()
        }
    }
}
