package com.talsalia.core

import java.awt.Point

/** Where a hint points: a circle (centre and radius, in the frame's content) and where its text goes. */
abstract class AnchorSpec {
    /** 0: under or over the circle, whichever fits; 1: at the bottom of the frame; 2: at the top. */
    open fun getPlacement(): Int = 0

    abstract fun getCenter(): Point

    abstract fun getRadius(): Int
}
