package com.talsalia.core

/** Comparisons of texts that treat a missing text as an empty one. */
object TextUtil {
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    fun sameText(a: String?, b: String?): Boolean = (a ?: "") == (b ?: "")
}
