/*
 * Path predicate that accepts a path whose last name element starts with the given prefix.
 */
package com.talsalia.core

import java.nio.file.Path

private class FileNamePrefixFilter(
  private val prefix: String
) : (Path) -> Boolean {

  override fun invoke(path: Path): Boolean =
    path.fileName.toString().startsWith(prefix)

}
