package com.talsalia.core.watermark

import com.talsalia.core.ObservableWatermarkModel

/** The library of watermarks (templates) the edit step works with. */
interface WatermarkHost : ObservableWatermarkModel {
    /** Keeps [flags]' watermark in the library. */
    fun update(flags: Flags)

    /** How many templates the library may keep, as the account's server answers. */
    fun getLimits(): TemplateCatalog
}
