package com.talsalia.core

import java.awt.GraphicsEnvironment

/** What the display can do. */
object Capabilities {
    /** Fading and sliding are drawn unless there is no screen to draw them on. */
    val isAnimationSupported: Boolean
        get() = !GraphicsEnvironment.isHeadless()
}
