/*
 * Sends JDK platform-log records of WARNING severity or higher to the shared exceptionHandler.
 * Records with a throwable become exception reports, and the others become message reports tagged
 * with the level name.
 */
package com.talsalia

import java.text.MessageFormat
import java.util.ResourceBundle

/** The platform logger of the program: warnings and errors of the JDK's own code become error reports. */
class RollbarLogger : System.Logger {
    override fun getName(): String = "rollbar"

    override fun isLoggable(level: System.Logger.Level): Boolean = level.severity >= System.Logger.Level.WARNING.severity

    override fun log(level: System.Logger.Level, bundle: ResourceBundle?, msg: String?, thrown: Throwable?) {
        if (!isLoggable(level)) return
        if (thrown != null) {
            exceptionHandler.captureException(thrown, mapOf("message" to (msg ?: "")))
        } else {
            exceptionHandler.captureMessage(msg ?: "", mapOf("level" to level.name))
        }
    }

    override fun log(level: System.Logger.Level, bundle: ResourceBundle?, format: String?, params: Array<out Any?>?) {
        if (!isLoggable(level)) return
        // MessageFormat merges the parameters only when there are some; otherwise the raw format
        // is sent, and a null format becomes an empty message.
        val text = if (format == null || params.isNullOrEmpty()) format else MessageFormat.format(format, *params)
        exceptionHandler.captureMessage(text ?: "", mapOf("level" to level.name))
    }
}
