package com.talsalia

import errorservice.RemoteErrorService

/** Hands the program's error reports to the remote error service. */
class RollbarExceptionHandler : IExceptionHandler {
    override fun captureMessage(message: String, extras: Map<String, Any>?) {
        RemoteErrorService.send(LEVEL_INFO, message, null, extras)
    }

    override fun captureException(throwable: Throwable, extras: Map<String, Any>?) {
        RemoteErrorService.send(LEVEL_ERROR, null, throwable, extras)
    }

    override fun captureThread(thread: Thread) {
        RemoteErrorService.send(LEVEL_INFO, "thread " + thread.name, null, null)
    }

    companion object {
        private const val LEVEL_INFO = "info"
        private const val LEVEL_ERROR = "error"
    }
}

/** Where reports go. */
var exceptionHandler: IExceptionHandler = RollbarExceptionHandler()

private fun extrasOf(t: Throwable): Map<String, Any>? = (t as? IExtendedExceptionInfo)?.getExtraInfo()

/** Reports an exception that the program caught and went on from. */
fun reportException(t: Throwable) {
    exceptionHandler.captureException(t, extrasOf(t))
}

/** Reports an error found by the program itself (a failed load, a drawing error). */
fun reportError(t: Throwable) {
    exceptionHandler.captureException(t, extrasOf(t))
}

/** Reports an exception nothing caught: the default handler of every thread. */
fun reportUncaught(t: Throwable) {
    exceptionHandler.captureException(t, mapOf("uncaught" to true) + (extrasOf(t) ?: emptyMap()))
}

/** Sends a named event with data, e.g. a diagnostic dump of a watermark. */
fun reportEvent(tag: String, data: Map<String, Any>) {
    exceptionHandler.captureMessage(tag, data)
}
