/*
 * Accepts a path whose file name starts with prefix, matched case-sensitively, and ends with
 * suffix, matched ignoring case.
 */
package com.talsalia.core

import java.nio.file.Path

internal class FileNameFilter(private val prefix: String, private val suffix: String) : (Path) -> Boolean {
  override fun invoke(p: Path): Boolean {
    val name = p.fileName.toString()
    return name.startsWith(prefix) && name.endsWith(suffix, ignoreCase = true)
  }
}
