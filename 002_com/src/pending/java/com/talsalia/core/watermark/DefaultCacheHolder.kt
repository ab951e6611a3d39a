/*
 * Returns whatever TemplateStore.createCache yields, calling it again on every request.
 */
package com.talsalia.core.watermark

import com.talsalia.core.imaging.Attributes

object DefaultCacheHolder {
    fun getDefaultCache(): Attributes = TemplateStore.createCache()
}
