/*
 * Hands back the same single RollbarLogger instance for every logger name and module requested.
 */
package com.talsalia

class CustomLoggerFinder : System.LoggerFinder() {

    private val rollbarLogger = RollbarLogger()

    override fun getLogger(name: String, module: Module): System.Logger {
        return rollbarLogger
    }
}
