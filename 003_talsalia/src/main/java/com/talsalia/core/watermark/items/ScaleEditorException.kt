/*
 * A runtime exception that carries a mutable map of details; callers fill it through getDetails,
 * and getExtraInfo exposes it when reporting.
 */
package com.talsalia.core.watermark.items

import com.talsalia.IExtendedExceptionInfo

internal class ScaleEditorException(message: String) : RuntimeException(message), IExtendedExceptionInfo {
    private val additionalInfo: MutableMap<String, Any> = mutableMapOf()

    /**
     * Returns the live map itself, not a copy, so entries added later through getDetails still
     * appear here.
     */
    override fun getExtraInfo(): Map<String, Any> = additionalInfo

    /** The details to add before the exception is reported. */
    fun getDetails(): MutableMap<String, Any> = additionalInfo

    companion object {
        private const val serialVersionUID = 3152927713221384932L
    }
}
