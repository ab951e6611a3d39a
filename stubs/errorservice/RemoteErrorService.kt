// Stand-in for the remote error-reporting service (a server that can't be reached here): it takes the
// reports the program would send and writes them to the program's log (standard error) instead.
package errorservice

import java.io.PrintWriter
import java.io.StringWriter
import java.time.Instant

object RemoteErrorService {
    /** Accepts one report: its level, a message, the exception if any and extra data. */
    @Synchronized
    fun send(level: String, message: String?, throwable: Throwable?, extras: Map<String, Any>?) {
        val text = StringBuilder()
        text.append(Instant.now()).append(" [").append(level).append("] ")
        text.append(message ?: throwable?.toString() ?: "")
        if (!extras.isNullOrEmpty()) text.append(' ').append(extras)
        if (throwable != null) {
            val trace = StringWriter()
            throwable.printStackTrace(PrintWriter(trace))
            text.append(System.lineSeparator()).append(trace)
        }
        System.err.println(text)
        System.err.flush()
    }
}
