/*
 * Runs an export in a background SwingWorker. It writes a list of property entries to a temporary
 * file, runs a command-line application on that file and the constructor's input path, and turns
 * the application's output into log entries for the UI. The application runs either inside this
 * JVM or as a child JVM whose command line depends on debug and configuration flags. readOutput
 * parses the output: it publishes prefixed lines into the shared ItemList, tracks progress against
 * the item count, and keeps other lines to report along with a non-zero exit code. A
 * companion-level test-mode flag is shared by every instance and switches several branches, and
 * string constants are resolved at run time through decode.
 */
package com.talsalia.core.external

import com.talsalia.Config
import com.talsalia.FileChecks
import com.talsalia.Settings
import com.talsalia.core.AppLog
import com.talsalia.core.AppPaths
import com.talsalia.core.DebugFlags
import com.talsalia.core.ListenerBroadcaster
import com.talsalia.core.watermark.ItemList
import com.talsalia.core.watermark.LogEntry
import com.talsalia.core.watermark.PropertyEntry
import com.talsalia.reportException
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Vector
import java.util.concurrent.TimeUnit
import javax.swing.SwingWorker

/**
 * Takes the path handed to the application, the entries to write and the list that receives
 * published entries. The worker's result is always null, and its intermediate values are LogEntry
 * objects delivered to process on the event thread.
 */
open class WatermarkExportTask(private val inputFile: String, items: List<PropertyEntry>, private val results: ItemList) :
    SwingWorker<Void?, LogEntry>() {
    /**
     * Private copy of the given entries, so later changes to the caller's list don't alter what is
     * written; its size is also the denominator for progress.
     */
    private val items: Vector<PropertyEntry>
    /**
     * Texts of non-empty published entries, gathered by readOutput on the worker thread and
     * written to AppLog only when the task was cancelled.
     */
    private val errorLines = Vector<String>()
    /**
     * The first call stores the message as is; later calls append it after a newline, e.g. "a"
     * then "b" gives "a\nb".
     */
    fun appendLog(message: String?) {
        log = if (log == null) message else "$log\n$message"
    }

    /**
     * Accumulated error text for callers. Only appendLog writes it, from the failure path of
     * doInBackground and from readOutput on a non-zero exit code.
     */
    var log: String? = null
        private set
    /**
     * Set by readOutput when the end-marker line arrives and read by the watchdog in runProcess,
     * which skips waiting and killing once it is true.
     */
    private var finished = false

    /**
     * An empty list is only reported, not thrown, so construction goes on. An unsafe path throws
     * IOException before the shared state is touched. When ListenerBroadcaster is enabled, the
     * shared test mode is set to the inverse of the value read on entry, which affects every
     * instance.
     */
    init {
        val testMode = isTestMode
        if (items.isEmpty()) {
            reportException(IllegalArgumentException(decode(-28601, 5162)))
        }
        this.items = Vector(items)
        if (!FileChecks.checkSafePath(inputFile)) {
            throw IOException(decode(-28634, -28158) + inputFile + decode(-28643, 24843))
        }
        if (ListenerBroadcaster.isEnabled) {
            setTestMode(!testMode)
        }
    }

    /**
     * Writes the entries to a file under AppPaths, hands that path to export, and on cancellation
     * copies the collected error lines to the application log. Any Throwable, including one from
     * export or from the exit-code check, is appended to log and reported rather than rethrown.
     * The temporary file is deleted in finally whatever the outcome.
     */
    override fun doInBackground(): Void? {
        val outputFile = AppPaths.resolve(decode(-28605, -6805), decode(-28604, -6180))
        try {
            // Both streams are closed by use before export runs, so the file is complete and
            // flushed when the application reads it.
            FileOutputStream(outputFile.toFile()).use { os ->
                BufferedOutputStream(os).use { bos -> PropertyEntry.writeEntries(bos, items) }
            }
            // The export parameter is the temporary file path, while this.inputFile stays the path
            // given at construction; both are passed to the application.
            export(outputFile)
            if (isCancelled) {
                errorLines.forEach { l: String -> logLine(l) }
            }
        } catch (e: Throwable) {
            appendLog(e.message)
            reportException(e)
            return null
        } finally {
            AppLog.deleteQuietly(outputFile)
        }
        return null
    }

    /**
     * Picks the in-process run when a system property equals a fixed constant. In test mode the
     * child process is started afterwards as well, so both runs happen one after the other.
     */
    @Throws(Throwable::class)
    protected open fun export(inputFile: Path) {
        val testMode = isTestMode
        if (decode(-28621, 21748) == System.getProperty(decode(-28581, 26465))) {
            runInternalApplication(inputFile)
            if (!testMode) {
                return
            }
        }
        runProcess(inputFile)
    }

    /**
     * Runs the application in this JVM with its output captured in memory, then replays that
     * output through readOutput with no process. Because exitCode returns 0 for a null process,
     * collected non-log lines never reach appendLog on this path.
     */
    @Throws(Throwable::class)
    private fun runInternalApplication(inputFile: Path) {
        val app = CommandLineApplication()
        ByteArrayOutputStream().use { os ->
            val out = PrintStream(os)
            app.run(
                listOf<String>(decode(-28633, -6543), this.inputFile, decode(-28647, -29672), inputFile.toString()),
                out
            )
            ByteArrayInputStream(os.toByteArray()).use { `is` ->
                BufferedReader(
                    InputStreamReader(
                        `is`,
                        StandardCharsets.UTF_8
                    )
                ).use { r -> this.readOutput(r, null) }
            }
        }
    }

    // Builds the command line of the child JVM, starts it and reads its output.
    @Throws(Throwable::class)
    protected open fun runProcess(inputFile: Path) {
        // Read before the child starts, so the ListenerBroadcaster toggle at the end uses this
        // value even if the shared flag changes meanwhile.
        val testMode = isTestMode
        val javaHome = System.getProperty(decode(-28623, -12923))
        val params: Array<String?>
        // Four command lines are possible: debug with the agent property set, debug without it,
        // and non-debug split by Config.isEnabled. Each names CommandLineApplication by its
        // canonical name and ends with this.inputFile and the temporary file path as the argument
        // values.
        if (DebugFlags.isDebug) {
            // When this property is present, its value is passed as an argument of its own in the
            // child's command line.
            val agent = System.getProperty(decode(-28610, 27771))
            if (agent != null) {
                params = arrayOf(
                    Paths.get(javaHome, decode(-28608, 3095)).toAbsolutePath().toString(),
                    decode(-28632, -23979),
                    decode(-28657, -3104),
                    decode(-28625, -30792),
                    decode(-28663, -24448),
                    decode(-28617, -60),
                    if (Settings.flag) decode(-28646, -32078) else decode(-28567, 12645),
                    decode(-28624, -19699),
                    decode(-28629, -9525),
                    decode(-28651, 22428),
                    decode(-28631, 7170),
                    decode(-28600, -11206),
                    decode(-28631, 7170),
                    decode(-28664, -12636),
                    decode(-28631, 7170),
                    decode(-28583, -30201),
                    decode(-28631, 7170),
                    decode(-28591, 28994),
                    decode(-28631, 7170),
                    decode(-28577, -2551),
                    decode(-28669, -31595),
                    agent,
                    decode(-28585, -19765),
                    decode(-28635, 5221) + CommandLineApplication::class.java.canonicalName,
                    decode(-28609, -31166),
                    this.inputFile,
                    decode(-28639, 31321),
                    inputFile.toString()
                )
            } else {
                // The value of this system property goes unchanged into the third element of the
                // command line.
                val cp = System.getProperty(decode(-28588, 5714))
                params = arrayOf(
                    Paths.get(javaHome, decode(-28598, -21985)).toAbsolutePath().toString(),
                    decode(-28636, -5659),
                    cp,
                    decode(-28562, 12496),
                    decode(-28672, 6623),
                    decode(-28671, 8168),
                    CommandLineApplication::class.java.canonicalName,
                    decode(-28633, -6543),
                    this.inputFile,
                    decode(-28647, -29672),
                    inputFile.toString()
                )
            }
        } else {
            // This constant is joined to the start or end of several arguments in both non-debug
            // variants, including directly before the application class name.
            val token = decode(-28618, -2369)
            if (Config.isEnabled) {
                params = arrayOf(
                    Paths.get(javaHome, decode(-28653, 25908), decode(-28660, 26234)).toAbsolutePath().toString(),
                    decode(-28672, 6623),
                    decode(-28652, 25307),
                    decode(-28607, 7461),
                    decode(-28658, 8517),
                    if (Settings.flag) decode(-28654, 29273) else decode(-28594, 11422),
                    decode(-28562, 12496),
                    decode(-28648, 2817),
                    token + decode(-28579, -12805),
                    decode(-28631, 7170),
                    decode(-28638, 8740) + token,
                    decode(-28631, 7170),
                    decode(-28620, -7405) + token,
                    decode(-28631, 7170),
                    decode(-28563, -1675) + token,
                    decode(-28631, 7170),
                    decode(-28644, -28931) + token,
                    decode(-28631, 7170),
                    decode(-28662, 24638) + token,
                    decode(-28661, -25922),
                    token + "" + CommandLineApplication::class.java.canonicalName,
                    decode(-28633, -6543),
                    this.inputFile,
                    decode(-28647, -29672),
                    inputFile.toString()
                )
            } else {
                // Unlike the other non-debug variant, this one builds its leading arguments from
                // named locals and adds the value of a system property after a fixed prefix.
                val javaPath = Paths.get(javaHome, decode(-28598, -21985)).toAbsolutePath().toString()
                val first = decode(-28672, 6623)
                val second = decode(-28671, 8168)
                val third = decode(-28652, 25307)
                val fourth = decode(-28607, 7461)
                val fifth = decode(-28658, 8517)
                val moduleOpts = System.getProperty(decode(-28627, -31155))
                params = arrayOf(
                    javaPath,
                    first,
                    second,
                    third,
                    fourth,
                    fifth,
                    decode(-28667, -28561) + moduleOpts,
                    decode(-28654, 29273),
                    decode(-28562, 12496),
                    decode(-28612, 14609),
                    token + decode(-28586, -14714),
                    decode(-28631, 7170),
                    decode(-28597, 28038) + token,
                    decode(-28631, 7170),
                    decode(-28665, 24343) + token,
                    decode(-28631, 7170),
                    decode(-28655, -30263) + token,
                    decode(-28631, 7170),
                    decode(-28589, 31138) + token,
                    decode(-28631, 7170),
                    decode(-28561, 10897) + token,
                    decode(-28661, -25922),
                    token + "" + CommandLineApplication::class.java.canonicalName,
                    decode(-28633, -6543),
                    this.inputFile,
                    decode(-28647, -29672),
                    inputFile.toString()
                )
            }
        }
        // Reset before start so that a marker seen in an earlier run by this instance can't stop
        // the watchdog.
        finished = false
        val pb = ProcessBuilder(*params)
        // The child's environment starts as a copy of this JVM's and is trimmed before start;
        // changes to pb.environment() don't touch the parent's environment.
        filterEnvironment(pb.environment())
        // Merging standard error into standard output lets one reader consume both. The child
        // can't stall on an unread error pipe, and its error text reaches readOutput.
        pb.redirectErrorStream(true)
        val process = pb.start()
        // The block passed to AppPaths.runWithTimeout with 10000 ms gives the child up to 5 more
        // seconds to exit, unless the end marker was seen, and then kills it forcibly. An
        // interrupted wait leaves exited true, so no kill follows.
        AppPaths.runWithTimeout(10000L, {
            if (!finished) {
                var exited = true
                try {
                    exited = process.waitFor(5L, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                }
                if (!exited) {
                    process.destroyForcibly()
                }
            }
        })
        // Reading to end of stream blocks until the child closes its output, which happens when it
        // exits or is killed.
        BufferedReader(
            InputStreamReader(
                process.inputStream,
                StandardCharsets.UTF_8
            )
        ).use { r -> this.readOutput(r, process) }
        // In test mode the broadcaster's enabled flag is flipped after each child run.
        if (testMode) {
            ListenerBroadcaster.isEnabled = !ListenerBroadcaster.isEnabled
        }
    }

    /**
     * Parses the application's output line by line. In live mode (test mode off) every line is
     * examined; in test mode the loop stops at the first line without handling it. Lines with the
     * log prefix become published LogEntry values. Other lines are concatenated into a buffer
     * unless they match the skip list, and that buffer is reported with the exit code only when
     * the code is non-zero.
     */
    @Throws(Throwable::class)
    protected open fun readOutput(r: BufferedReader, process: Process?) {
        val liveMode = isLiveMode
        // i counts published entries and drives updateProgress. count first records cancellation
        // as 1 or 0 and later holds the buffer length.
        var i = 0
        val log = StringBuilder()
        var line: String? = readLineSafely(r)
        var count = 0
        while (true) {
            if (line != null) {
                // Cancellation is checked on each line. In live mode a cancelled run destroys the
                // child but keeps reading until the stream ends, so the remaining output is still
                // drained.
                count = if (isCancelled) 1 else 0
                // In test mode this break skips the final length assignment, so count keeps the
                // cancellation flag. A cancelled run then asks for the exit code with an empty
                // buffer, and an uncancelled one reports nothing.
                if (!liveMode) {
                    break
                }
                if (count != 0 && process != null) {
                    process.destroy()
                }
                var handled = false
                if (line.startsWith(decode(-28592, 24725))) {
                    val entry = LogEntry(line)
                    // publish queues the entry for process on the event thread, where it is added
                    // to results; several entries may arrive there as one chunk.
                    publish(entry)
                    val text = entry.text
                    if (text != "") {
                        errorLines.add(text)
                    }
                    i++
                    this.updateProgress(i)
                    handled = liveMode
                }
                if (!handled) {
                    // Lines that are neither collected as output nor reported
                    val skipped = decode(-28645, -27948) == line || decode(-28613, -30224) == line ||
                            line.startsWith(decode(-28666, -10943)) || line.contains(decode(-28564, 18987)) ||
                            line.contains(decode(-28619, 6209)) || line.contains(decode(-28659, -9953)) ||
                            line.contains(decode(-28670, 19706))
                    if (!skipped) {
                        // Lines are appended without a separator, so the reported text runs them
                        // together.
                        log.append(line)
                        handled = liveMode
                    }
                    // In live mode this check is reached only for skipped lines, because any kept
                    // line sets handled first.
                    if (!handled && line == decode(-28642, 17797)) {
                        finished = true
                    }
                }
                // A read error ends the loop the same way as the end of the stream.
                line = readLineSafely(r)
                if (liveMode) {
                    continue
                }
            }
            // Reached only when the stream ends; a positive length triggers the exit-code check
            // below.
            count = log.length
            break
        }
        if (count > 0) {
            val logText = log.toString()
            // With a null process exitCode returns 0, so in-process output is never appended.
            val exit = exitCode(process)
            if (exit != 0) {
                appendLog(decode(-28566, -9177) + exit + "\n" + logText)
            }
        }
    }

    /**
     * Waits up to 2 seconds for the child, then reads its exit value. If the child is still
     * running, Process.exitValue throws IllegalThreadStateException, which is not caught here and
     * ends in the catch of doInBackground. An interrupted wait kills the child and yields 1.
     */
    @Throws(Throwable::class)
    private fun exitCode(process: Process?): Int {
        if (process == null) {
            return 0
        }
        return try {
            process.waitFor(2L, TimeUnit.SECONDS)
            process.exitValue()
        } catch (e: InterruptedException) {
            process.destroyForcibly()
            1
        }
    }

    /**
     * Turns an IOException into null, which readOutput treats as the end of output.
     */
    private fun readLineSafely(r: BufferedReader): String? {
        return try {
            r.readLine()
        } catch (ioe: IOException) {
            null
        }
    }

    /**
     * Turns the published-entry count into a SwingWorker percentage with integer division, e.g. 5
     * entries of 8 items give 62. In test mode, or with an empty item list, the value ends as 100.
     * SwingWorker rejects progress outside 0 to 100, so more entries than items would throw from
     * here.
     */
    @Throws(Throwable::class)
    protected open fun updateProgress(i: Int) {
        val testMode = isTestMode
        if (this.items.size > 0) {
            this.progress = i * 100 / this.items.size
            if (!testMode) {
                return
            }
        }
        this.progress = 100
    }

    /**
     * Runs on the event thread with entries batched by publish; a null batch is ignored.
     */
    override fun process(chunks: MutableList<LogEntry>?) {
        if (chunks != null) {
            this.results.addAll(chunks)
        }
    }

    /**
     * Writes one collected error line to the application log; only cancelled runs call it.
     */
    private fun logLine(line: String?) {
        AppLog.write(line)
    }

    // Drops environment variables the child process does not need.
    private fun filterEnvironment(environ: MutableMap<String, String>) {
        // Filtering runs only when Config.isEnabled. The keys are copied first, so entries can be
        // removed while iterating without a ConcurrentModificationException. In test mode the loop
        // stops after the first removal.
        val testMode = isTestMode
        if (Config.isEnabled) {
            for (prop in environ.keys.toList()) {
                if (!isUsefulLine(prop)) {
                    environ.remove(prop)
                    if (testMode) {
                        break
                    }
                }
            }
        }
    }

    /**
     * A key is kept when it starts with any of the listed prefixes. Matching is case-sensitive, so
     * a key that differs from a prefix only in case is removed.
     */
    private fun isUsefulLine(prop: String): Boolean {
        return (prop.startsWith(decode(-28606, -4351)) || prop.startsWith(decode(-28580, -30112))
                || prop.startsWith(decode(-28641, 22327)) || prop.startsWith(decode(-28637, -1192))
                || prop.startsWith(decode(-28599, -28282)) || prop.startsWith(decode(-28656, 23275))
                || prop.startsWith(decode(-28595, -4718)) || prop.startsWith(decode(-28668, -227))
                || prop.startsWith(decode(-28565, -30229)) || prop.startsWith(decode(-28640, 11791))
                || prop.startsWith(decode(-28649, -13978)) || prop.startsWith(decode(-28584, 3659))
                || prop.startsWith(decode(-28593, 1907)) || prop.startsWith(decode(-28587, 19049))
                || prop.startsWith(decode(-28603, 4143)) || prop.startsWith(decode(-28626, -25206))
                || prop.startsWith(decode(-28578, 7812)) || prop.startsWith(decode(-28622, -7478))
                || prop.startsWith(decode(-28582, -2832)) || prop.startsWith(decode(-28614, 14389))
                || prop.startsWith(decode(-28630, 18734)) || prop.startsWith(decode(-28628, 19230))
                || prop.startsWith(decode(-28596, -16764)) || prop.startsWith(decode(-28616, 9365))
                || prop.startsWith(decode(-28650, 30084)) || prop.startsWith(decode(-28611, -19123))
                || prop.startsWith(decode(-28602, -28616)) || prop.startsWith(decode(-28590, 22882))
                || prop.startsWith(decode(-28568, 30746)) || prop.startsWith(decode(-28615, 31249)))
    }

    companion object {
        /**
         * Shared by every instance. A constructor may invert it, so building one task changes the
         * branches that other tasks take.
         */
        private var testMode = false
        /**
         * Masked constants indexed by slot, filled once by the initializer. decodedStrings holds
         * the resolved text for each slot and is filled lazily by decode.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Both unpack calls write into one 104-slot table. The second starts at the count
            // returned by the first, so its chunks follow the first blob's.
            val table = arrayOfNulls<String>(104)
            setTestMode(false)
            val count = unpack(table, 0, "", '\u0002'.code, 24)
            unpack(table, count, "", '-'.code, 36)
            encodedStrings = table
            decodedStrings = arrayOfNulls(104)
        }

        fun setTestMode(isTestMode: Boolean) {
            testMode = isTestMode
        }

        val isTestMode: Boolean get() = testMode

        /**
         * Always the inverse of test mode; readOutput reads it once per call.
         */
        val isLiveMode: Boolean get() = !isTestMode

        // Splits a blob of length-prefixed chunks and unmasks each chunk with the given key.
        private fun unpack(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
            // The first chunk's length is given. After each chunk, the next character of the blob
            // holds the following chunk's length, and the loop stops when the blob is used up. The
            // return value is the next free slot.
            var count = start
            var length = firstLength
            var index = -1
            while (true) {
                index++
                val chars = blob.substring(index, index + length).toCharArray()
                var k = 0
                do {
                    // The mask repeats every seven characters, so characters 0, 7 and 14 of a
                    // chunk share the mask 54, each combined with the key.
                    val mask = when (k % 7) {
                        0 -> 54
                        1 -> 124
                        2 -> 119
                        3 -> 112
                        4 -> 66
                        5 -> 32
                        else -> 56
                    }
                    chars[k] = (chars[k].code xor (key xor mask)).toChar()
                    k++
                } while (k < chars.size)
                // Interned so that equal constants share one String instance.
                target[count++] = String(chars).intern()
                index += length
                if (index >= blob.length) {
                    return count
                }
                length = blob[index].code
            }
        }

        // Resolves a masked string constant by its slot and seed, caching the result.
        private fun decode(id: Int, seed: Int): String {
            // The slot comes from the low 16 bits of id XOR a fixed value, e.g. id -28672 is
            // 0xFFFF9000, which gives slot 0x000B = 11.
            val slot = (id xor 0xffff900b.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first masked character selects a base through a 256-entry
                // substitution; this base is then subtracted from both seed bytes.
                val base = when (chars[0].code and 0xff) {
                    0 -> 52; 1 -> 227; 2 -> 229; 3 -> 132; 4 -> 77; 5 -> 62; 6 -> 21; 7 -> 188
                    8 -> 115; 9 -> 231; 10 -> 196; 11 -> 213; 12 -> 9; 13 -> 110; 14 -> 2; 15 -> 163
                    16 -> 147; 17 -> 41; 18 -> 212; 19 -> 73; 20 -> 166; 21 -> 33; 22 -> 76; 23 -> 225
                    24 -> 220; 25 -> 120; 26 -> 254; 27 -> 30; 28 -> 180; 29 -> 55; 30 -> 28; 31 -> 138
                    32 -> 19; 33 -> 42; 34 -> 11; 35 -> 194; 36 -> 217; 37 -> 16; 38 -> 197; 39 -> 151
                    40 -> 92; 41 -> 108; 42 -> 248; 43 -> 255; 44 -> 237; 45 -> 93; 46 -> 243; 47 -> 184
                    48 -> 36; 49 -> 172; 50 -> 38; 51 -> 83; 52 -> 103; 53 -> 65; 54 -> 127; 55 -> 20
                    56 -> 140; 57 -> 193; 58 -> 112; 59 -> 144; 60 -> 178; 61 -> 205; 62 -> 67; 63 -> 175
                    64 -> 64; 65 -> 200; 66 -> 143; 67 -> 82; 68 -> 101; 69 -> 149; 70 -> 116; 71 -> 234
                    72 -> 72; 73 -> 5; 74 -> 13; 75 -> 216; 76 -> 159; 77 -> 95; 78 -> 71; 79 -> 105
                    80 -> 111; 81 -> 74; 82 -> 129; 83 -> 1; 84 -> 114; 85 -> 173; 86 -> 204; 87 -> 6
                    88 -> 44; 89 -> 47; 90 -> 63; 91 -> 164; 92 -> 228; 93 -> 146; 94 -> 238; 95 -> 251
                    96 -> 12; 97 -> 148; 98 -> 252; 99 -> 87; 100 -> 49; 101 -> 51; 102 -> 79; 103 -> 109
                    104 -> 161; 105 -> 247; 106 -> 14; 107 -> 195; 108 -> 113; 109 -> 155; 110 -> 26; 111 -> 190
                    112 -> 56; 113 -> 99; 114 -> 23; 115 -> 124; 116 -> 249; 117 -> 70; 118 -> 182; 119 -> 187
                    120 -> 208; 121 -> 53; 122 -> 18; 123 -> 192; 124 -> 0; 125 -> 61; 126 -> 139; 127 -> 45
                    128 -> 167; 129 -> 97; 130 -> 8; 131 -> 100; 132 -> 241; 133 -> 3; 134 -> 141; 135 -> 27
                    136 -> 162; 137 -> 137; 138 -> 17; 139 -> 78; 140 -> 91; 141 -> 168; 142 -> 154; 143 -> 186
                    144 -> 31; 145 -> 165; 146 -> 181; 147 -> 199; 148 -> 34; 149 -> 131; 150 -> 66; 151 -> 94
                    152 -> 50; 153 -> 222; 154 -> 60; 155 -> 210; 156 -> 157; 157 -> 4; 158 -> 189; 159 -> 102
                    160 -> 10; 161 -> 215; 162 -> 185; 163 -> 226; 164 -> 236; 165 -> 207; 166 -> 239; 167 -> 119
                    168 -> 214; 169 -> 235; 170 -> 156; 171 -> 223; 172 -> 150; 173 -> 117; 174 -> 69; 175 -> 106
                    176 -> 46; 177 -> 191; 178 -> 130; 179 -> 40; 180 -> 160; 181 -> 37; 182 -> 43; 183 -> 253
                    184 -> 198; 185 -> 125; 186 -> 86; 187 -> 96; 188 -> 145; 189 -> 88; 190 -> 211; 191 -> 58
                    192 -> 242; 193 -> 89; 194 -> 233; 195 -> 179; 196 -> 221; 197 -> 250; 198 -> 183; 199 -> 244
                    200 -> 59; 201 -> 48; 202 -> 22; 203 -> 218; 204 -> 246; 205 -> 135; 206 -> 68; 207 -> 24
                    208 -> 206; 209 -> 153; 210 -> 98; 211 -> 25; 212 -> 174; 213 -> 136; 214 -> 123; 215 -> 202
                    216 -> 201; 217 -> 15; 218 -> 75; 219 -> 118; 220 -> 224; 221 -> 84; 222 -> 128; 223 -> 107
                    224 -> 90; 225 -> 121; 226 -> 39; 227 -> 209; 228 -> 170; 229 -> 81; 230 -> 29; 231 -> 177
                    232 -> 219; 233 -> 232; 234 -> 57; 235 -> 142; 236 -> 32; 237 -> 203; 238 -> 7; 239 -> 122
                    240 -> 169; 241 -> 85; 242 -> 171; 243 -> 54; 244 -> 158; 245 -> 104; 246 -> 240; 247 -> 35
                    248 -> 176; 249 -> 230; 250 -> 133; 251 -> 152; 252 -> 80; 253 -> 245; 254 -> 134
                    else -> 126
                }
                // Two starting keys come from the seed's two low bytes minus base, wrapped into
                // 0..255. For example, seed 5162 is 0x142A, so the bytes are 42 and 20, and a base
                // of 52 gives even 246 and odd 224.
                var even = (seed and 0xff) - base
                if (even < 0) {
                    even += 256
                }
                var odd = ((seed and 0xffff) ushr 8) - base
                if (odd < 0) {
                    odd += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within 8 bits and XORed with the character just produced, so
                // each output depends on the previous one of the same parity.
                for (k in chars.indices) {
                    if (k % 2 == 0) {
                        chars[k] = (chars[k].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
                    } else {
                        chars[k] = (chars[k].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
                    }
                }
                // The result is cached per slot, so each constant is unmasked only once.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
