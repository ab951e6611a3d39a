/*
 * Zero-argument factory that wraps the color source given at construction in a new
 * ColorSourceHolder on each call.
 */
package com.talsalia.core.controls

import com.talsalia.core.ColorSourceHolder
import com.talsalia.core.watermark.items.ColorSource

internal class ItemFactoryLambda(private val item: ColorSource) : () -> ColorSourceHolder {

    override fun invoke(): ColorSourceHolder {
        return ColorSourceHolder(this.item)
    }
}
