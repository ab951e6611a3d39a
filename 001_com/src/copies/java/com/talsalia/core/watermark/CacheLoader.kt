/*
 * Supplies a RenderRequest on demand by reusing the owner's cached request, or else creating a new
 * one and loading the path with the factory's imaging defaults.
 */
package com.talsalia.core.watermark

import java.nio.file.Path

private class CacheLoader(private val owner: ImageEntry, private val path: Path) : () -> RenderRequest {
    override fun invoke(): RenderRequest {
        val cached = owner.cachedRequest ?: owner.createRequest().also { req ->
            req.load(path, ImageEntry.factory.getImagingDefaults())
        }
        return cached
    }
}
