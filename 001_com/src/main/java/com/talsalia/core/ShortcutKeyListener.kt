/*
 * Key listener that ignores typed and released keys. It reacts only to a press of key code 69
 * while Ctrl and Alt are both held, and then throws a RuntimeException whose message is decoded
 * from a character array.
 */
package com.talsalia.core

import java.awt.event.KeyEvent
import java.awt.event.KeyListener

class ShortcutKeyListener : KeyListener {
    override fun keyTyped(e: KeyEvent) {
    }

    // Ctrl+Alt+E deliberately raises an exception
    override fun keyPressed(event: KeyEvent) {
        // All three checks must pass, so E alone or with only one of the two modifiers does
        // nothing.
        if (event.keyCode == 69 && event.isControlDown && event.isAltDown) {
            throw RuntimeException(buildString {
                val chars = "".toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with 40 combined with a seven-entry key chosen by
                    // its index modulo 7.
                    chars[i] = (chars[i].toInt() xor (40 xor when (i % 7) {
                        0 -> 4
                        1 -> 35
                        2 -> 37
                        3 -> 102
                        4 -> 126
                        5 -> 32
                        else -> 25
                    })).toChar()
                }
                append(String(chars))
            })
        }
    }

    override fun keyReleased(e: KeyEvent) {
    }
}
