package com.talsalia.core

import javax.swing.Timer

/** Shows hints after their delay, if they still apply then. */
object HintManager {

    fun addAnchor(anchor: AnchorBase<*>) {
        val timer = Timer(anchor.delay) {
            if (anchor.isActive()) anchor.show()
        }
        timer.isRepeats = false
        timer.start()
    }
}
