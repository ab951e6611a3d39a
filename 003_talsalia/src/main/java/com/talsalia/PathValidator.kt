package com.talsalia

import java.nio.file.Files
import java.nio.file.Paths

/** Checks of paths handed between the parts of the program. */
object PathValidator {
    /** Whether [path] names a readable file. */
    @JvmStatic
    fun isValid(path: String): Boolean = path.isNotEmpty() && Files.isReadable(Paths.get(path))
}
