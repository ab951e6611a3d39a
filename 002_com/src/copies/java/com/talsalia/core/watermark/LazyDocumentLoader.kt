package com.talsalia.core.watermark

import java.nio.file.Path

/** Returns the store's cached document or else a new one loaded from the path. */
private class LazyDocumentLoader(
    private val store: TemplateStore, private val path: Path
) : () -> WatermarkDocument {
    override fun invoke(): WatermarkDocument = store.cachedDocument ?: store.createDocument().apply {
        load(path, TemplateStore.defaultLoader.getFormat())
    }
}
