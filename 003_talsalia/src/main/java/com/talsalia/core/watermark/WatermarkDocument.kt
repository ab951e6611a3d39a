package com.talsalia.core.watermark

import java.nio.file.Files
import java.nio.file.Path

/** A watermark saved in [file]; it is read when first asked for ([watermark]) unless given at creation. */
open class WatermarkDocument(val file: Path, initial: Flags?) {
    private var loaded: Flags? = initial

    /** A new, empty watermark of the program's kind. */
    open fun createSettings(): Flags = Flags()

    val watermark: Flags
        get() = loaded ?: createSettings().also {
            it.setSource(file, null)
            loaded = it
        }

    /** Writes the watermark to [file]. */
    fun save() {
        Files.createDirectories(file.parent)
        Files.newOutputStream(file).use { watermark.save(it) }
    }
}
