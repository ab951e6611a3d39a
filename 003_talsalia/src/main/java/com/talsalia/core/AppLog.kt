package com.talsalia.core

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** The folder the program is installed in and the files it ships there. */
object AppLog {
    /** The program's folder: where its jar is. */
    private val programFolder: Path by lazy {
        val location = AppLog::class.java.protectionDomain?.codeSource?.location
        val path = location?.let { Paths.get(it.toURI()) } ?: Paths.get("")
        if (Files.isDirectory(path)) path else path.parent ?: Paths.get("")
    }

    /** The fonts shipped with the program: one sub-folder a family. */
    val appFontsFolder: Path
        get() = programFolder.resolve("fonts")

    /** A file shipped with the program. */
    fun resourcePath(name: String): Path = programFolder.resolve(name)

    /** The names of the files and folders in [folder]. */
    fun listNames(folder: Path): List<String> =
        if (!Files.isDirectory(folder)) emptyList()
        else Files.list(folder).use { list -> list.map { it.fileName.toString() }.sorted().toList() }
}
