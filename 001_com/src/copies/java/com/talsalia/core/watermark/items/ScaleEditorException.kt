/*
 * Runtime exception that carries an insertion-ordered map of extra details, handing out the same
 * mutable map so callers can add entries later.
 */
package com.talsalia.core.watermark.items

import com.talsalia.IExtendedExceptionInfo

internal class ScaleEditorException(message: String) : RuntimeException(message), IExtendedExceptionInfo {

    companion object {
        private const val serialVersionUID: Long = 3152927713221384932L
    }

    private val additionalInfo: MutableMap<String, Any> = LinkedHashMap()

    override fun getAdditionalInfo(): MutableMap<String, Any> {
        return additionalInfo
    }

}
