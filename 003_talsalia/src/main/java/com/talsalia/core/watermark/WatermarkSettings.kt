package com.talsalia.core.watermark

import java.io.Serializable

/** The output settings of a watermark document. */
open class WatermarkSettings : Serializable {

    /** Whether the watermark keeps its place and size relative to each file, whatever its size. */
    var relativeLayout = true

    fun isRelativeLayout(): Boolean = relativeLayout

    open fun copyFrom(other: WatermarkSettings) {
        relativeLayout = other.relativeLayout
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
