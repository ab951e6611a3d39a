/*
 * Lets an object expose an optional map of extra key-value data.
 */
package com.talsalia

interface IExtendedExceptionInfo {
    fun getExtraInfo(): Map<String, Any>?
}
