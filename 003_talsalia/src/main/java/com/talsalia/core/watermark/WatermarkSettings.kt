package com.talsalia.core.watermark

import java.io.Serializable

/** The output settings of a watermark document. */
open class WatermarkSettings : Serializable {

    /** Whether the watermark keeps its place and size relative to each file, whatever its size. */
    var relativeLayout = true

    fun isRelativeLayout(): Boolean = relativeLayout

    /** Where the watermarked copy of [input] is written: next to it, with "-watermarked" added to its name. */
    open fun outputPath(input: String): String = outputPath(input, input.substringAfterLast('.', ""))

    /** Where the watermarked copy of [input] is written as a file with [suffix]. */
    protected fun outputPath(input: String, suffix: String): String {
        val base = if (input.substringAfterLast('/').contains('.')) input.substringBeforeLast('.') else input
        return base + OUTPUT_MARK + (if (suffix.isEmpty()) "" else ".$suffix")
    }

    open fun copyFrom(other: WatermarkSettings) {
        relativeLayout = other.relativeLayout
    }

    companion object {
        private const val serialVersionUID = 1L
        private const val OUTPUT_MARK = "-watermarked"
    }
}
