/*
 * Swing action that, when fired, passes its frame, the number 4 and a fixed label to showUpgrade.
 * The label is computed once in the companion object.
 */
package com.talsalia.core

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JFrame

class FrameCommandAction(private val frame: JFrame) : AbstractAction() {
    
    override fun actionPerformed(e: ActionEvent) {
        showUpgrade(frame, 4, label)
    }
    
    companion object {
        // XOR-decoded once when the class is loaded
        private val label: String = buildString {
            val chars = "".toCharArray()
            for (i in chars.indices) {
                // Each character is XORed with 73 combined with a key chosen by its index modulo
                // 7, so the key pattern repeats every seven characters.
                chars[i] = (chars[i].toInt() xor (73 xor when (i % 7) {
                    0 -> 23
                    1 -> 21
                    2 -> 63
                    3 -> 91
                    4 -> 113
                    5 -> 50
                    else -> 69
                })).toChar()
            }
            // The decoded characters become the label, which is then interned so equal strings
            // share one instance.
            append(String(chars))
        }.intern()
    }
}
