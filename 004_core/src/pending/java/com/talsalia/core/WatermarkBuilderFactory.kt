/*
 * Function object that keeps a NameSource and a WatermarkSource and returns a new WatermarkBuilder
 * built from them on every invocation.
 */
package com.talsalia.core

import com.talsalia.core.watermark.NameSource
import com.talsalia.core.watermark.WatermarkSource

internal class WatermarkBuilderFactory(
    private val config: NameSource,
    private val source: WatermarkSource,
) : () -> WatermarkBuilder {

    override fun invoke(): WatermarkBuilder {
        return WatermarkBuilder(config, source)
    }
}
