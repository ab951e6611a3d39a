package com.talsalia.core.watermark

/** The library of watermarks (templates) the edit step works with. */
interface WatermarkHost {
    /** Keeps [flags]' watermark in the library. */
    fun update(flags: Flags)
}
