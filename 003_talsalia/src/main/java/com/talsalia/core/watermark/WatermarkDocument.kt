package com.talsalia.core.watermark

import licensing.CloudAccount
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.ZoneId

/** A watermark saved in [file]; it is read when first asked for ([watermark]) unless given at creation. */
open class WatermarkDocument(val file: Path, initial: Flags?) : Timestamped {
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

    /** When the watermark was saved. */
    override fun timestamp(): LocalDateTime =
        LocalDateTime.ofInstant(Files.getLastModifiedTime(file).toInstant(), ZoneId.systemDefault())

    /** The id of the watermark in the cloud account, "" when it is not synced. */
    fun cloudId(): String = CloudAccount.cloudId(file.fileName.toString())
}
