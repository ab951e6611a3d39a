/*
 * Contract for reporting messages, throwables or threads, with optional extra key-value data.
 */
package com.talsalia

interface IExceptionHandler {
    fun captureMessage(message: String, extras: Map<String, Any>?)
    fun captureException(throwable: Throwable, extras: Map<String, Any>?)
    fun captureThread(thread: Thread)
}
