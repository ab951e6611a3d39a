/*
 * Turns each line a running process prints into progress updates. The class is itself a function
 * taking one line, so it can be passed straight to whatever reads the process output. Every line
 * is stored, and a shared flag records that output has arrived. For lines that match the prefix,
 * it works out a percentage from the byte count or the elapsed time and passes it to the callback.
 * If the callback returns false, it stops the process and deletes the output file, with a shared
 * latch marking when that cleanup is done.
 */
package com.talsalia.video

import com.talsalia.core.FileUtils
import java.util.Vector
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are shared with the caller, so the flag, the latch and the process set here are
 * visible there.
 */
internal class ProcessOutputListener(
    private val lines: Vector<String>,
    private val hasProgress: Ref.BooleanRef,
    private val progressCallback: ((Int) -> Boolean)?,
    private val totalSize: Int,
    private val totalDuration: Long,
    private val cancelLatch: Ref.ObjectRef<CountDownLatch?>,
    private val process: Ref.ObjectRef<Process>,
    private val outputPath: String
) : (String) -> Unit {
    companion object {
        private const val progressPrefix = ""
    }

    override fun invoke(line: String) = onLine(line)

    fun onLine(s: String) {
        lines.add(s)
        val configs = configs()
        // The flag is set on the first line that arrives and then stays true.
        if (!hasProgress.element) {
            hasProgress.element = true
        }

        if (progressCallback != null && s.startsWith(progressPrefix)) {
            var progress = 0
            if (totalSize > 0) {
                val progressBytes = parseSize(s)
                // For example, 500 parsed bytes out of a total of 2000 gives 25. Anything above
                // 100 is reset to 0, so the time-based fallback below runs instead.
                progress = (progressBytes * 100) / totalSize
                if (progress > 100) {
                    progress = 0
                }
            }

            // Without a usable size, fall back to the elapsed time
            run {
                if (progress == 0) {
                    val duration = parseTime(s)
                    if (duration == null) {
                        progress = (parseSize(s) * 100) / totalSize
                        if (configs != null) {
                            return@run
                        }
                    }

                    // With no known total duration, progress keeps whatever value it has so far.
                    if (totalDuration <= 0L) {
                        return@run
                    }

                    // For example, a parsed time of 30 against a total of 120 gives 25.
                    progress = ((duration!! * 100L) / totalDuration).toInt()
                }
            }

            // The callback asked to stop: end the process and remove the partial output
            if (!progressCallback.invoke(progress)) {
                // A fresh latch is published before cleanup starts, so code holding the same
                // reference can wait until the deletion below has finished.
                cancelLatch.element = CountDownLatch(1)
                process.element.destroy()
                // The wait is capped at one second, so a process that does not exit cannot block
                // this listener for longer.
                process.element.waitFor(1000L, TimeUnit.MILLISECONDS)

                try {
                    // Delete errors are swallowed so that the latch below is always counted down.
                    FileUtils.delete(outputPath)
                } catch (_: Exception) {
                }

                (cancelLatch.element as CountDownLatch).countDown()
            }
        }
    }
}
