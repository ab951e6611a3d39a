/*
 * Runs an export off the Swing event thread. The constructor checks its inputs, then
 * doInBackground writes the items to a temporary config file and hands that file and the source
 * path to CommandLineApplication, either inside this JVM or in a child process. readOutput reads
 * the output line by line: result lines become OutputLine values that are published, added to the
 * shared ItemList on the event thread by process, and counted toward the progress percentage.
 * Unmatched lines are gathered into an error text that goes into log when the child exits with a
 * nonzero code. A keys array held in the companion and shared by all instances switches every
 * branch that checks getKeys(), and decodeString supplies each constant string from a table built
 * once in the companion init.
 */
package com.talsalia.core.external

import com.talsalia.reportException
import com.talsalia.core.AppPaths
import com.talsalia.core.FileListing
import com.talsalia.core.BuildFlags
import com.talsalia.core.RuntimeFlags
import com.talsalia.core.watermark.OutputLine
import com.talsalia.core.watermark.ItemList
import com.talsalia.core.watermark.WatermarkItem
import com.talsalia.AppConfig
import com.talsalia.RuntimeSettings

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
 * 调用外部引擎执行导出任务的Swing后台 worker。
 */
open class WatermarkExportWorker(
    private val sourcePath: String,
    items: List<WatermarkItem>,
    private val results: ItemList,
) : SwingWorker<Void?, OutputLine>() {

    /**
     * Copied into a Vector at construction, so later changes to the caller's list do not reach the
     * export; its size is the denominator in updateProgress.
     */
    private val items = Vector(items)
    /**
     * Accumulated error text for the caller; only appendLog writes it, so it stays null when the
     * run produced no message.
     */
    var log: String? = null
        private set
    /**
     * Output paths reported by result lines; doInBackground deletes each of them when the worker
     * was cancelled.
     */
    private val outputLines = Vector<String>()
    /**
     * Set true by readOutput when the marker line is seen; the block scheduled in startProcess
     * destroys the child only while this is still false.
     */
    private var markerSeen = false

    init {
        // An empty list is only reported, not thrown, so construction goes on; updateProgress then
        // goes straight to 100.
        if (items.isEmpty()) {
            reportException(IllegalArgumentException(decodeString(11171, 12137)))
        }
        // A missing source path does throw, so no worker is created for a path FileListing does
        // not find.
        if (!FileListing.exists(sourcePath)) {
            throw IOException(decodeString(-29190, 12051) + sourcePath + decodeString(15147, 12092))
        }
        // When RuntimeFlags is not ready, a five-element zero array is stored through setKeys;
        // since keys lives in the companion, getKeys() becomes non-null for every instance, not
        // just this one.
        if (!RuntimeFlags.isReady()) {
            setKeys(IntArray(5))
        }
    }

    fun appendLog(value: String?) {
        // The first value becomes the log as is and later values are joined on a newline, e.g. "a"
        // then "b" gives "a\nb". A null value while log is null keeps it null; a null value
        // afterwards is appended as the text "null" by the string template.
        log = if (log == null) value else "$log\n$value"
    }

    /**
     * Always returns null, as SwingWorker<Void?, ...> expects; failure shows only through log and
     * reportException.
     */
    override fun doInBackground(): Void? {
        // The temp file carries the serialized items to the command line application; the finally
        // block deletes it whether the run succeeds, fails or is cancelled.
        val tempFile = AppPaths.createTempFile(decodeString(-17177, 12138), decodeString(32282, 12069))
        try {
            // Both streams are closed by use before runScript starts, so the file is complete on
            // disk when the external code opens it.
            FileOutputStream(tempFile.toFile()).use { fileOutputStream ->
                BufferedOutputStream(fileOutputStream).use { outputStream ->
                    WatermarkItem.writeAll(outputStream, items)
                }
            }
            runScript(tempFile)
            // Cancellation is checked only after runScript returns, when outputLines holds every
            // path reported so far.
            if (isCancelled) {
                outputLines.forEach { line -> FileListing.delete(line) }
            }
        } catch (exception: Throwable) {
            // Any Throwable from the file write or runScript ends the run here: its message goes
            // into log, the exception is reported, and the finally block still removes the temp
            // file.
            appendLog(exception.message)
            reportException(exception)
            return null
        } finally {
            FileListing.deleteQuietly(tempFile)
        }
        return null
    }

    protected open fun runScript(configFile: Path) {
        // A non-null keys array makes runScript go on to startProcess even after an in-process
        // run, so both paths execute.
        val allowDirectExecution = getKeys() != null
        // The in-process path is taken only when the named system property equals the constant
        // exactly; with the constant on the left, a missing property compares as unequal.
        if (decodeString(28481, 12041) == System.getProperty(decodeString(-21415, 12089))) {
            runCommandLine(configFile)
            if (!allowDirectExecution) {
                return
            }
        }
        // Reached when the property does not match, or after the in-process run when keys is set.
        startProcess(configFile)
    }

    private fun runCommandLine(configFile: Path) {
        // Runs the application inside this JVM and captures everything it prints into a byte
        // buffer instead of a child's output stream.
        val application = CommandLineApplication()
        ByteArrayOutputStream().use { outputCollector ->
            val printStream = PrintStream(outputCollector)
            // The source path and the config path are each passed after their own constant option,
            // the same trailing pair that every child-process variant uses apart from the first
            // bundled one.
            application.execute(
                listOf(
                    decodeString(-21475, 12076),
                    sourcePath,
                    decodeString(-19714, 12056),
                    configFile.toString(),
                ),
                printStream,
            )
            // The captured bytes are read back only after execute returns, so readOutput sees the
            // whole output at once. With a null process it destroys nothing and waitForExit
            // reports 0, so no exit error is logged for this path.
            ByteArrayInputStream(outputCollector.toByteArray()).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { reader ->
                    readOutput(reader, null)
                }
            }
        }
    }

    /**
     * Builds one of four command arrays, starts the child with stderr merged into stdout, and
     * reads its output until the stream ends.
     */
    protected open fun startProcess(configFile: Path) {
        val allowDirectExecution = getKeys() != null
        // Every variant resolves its executable against this directory with
        // Paths.get(...).toAbsolutePath().
        val baseDir = System.getProperty(decodeString(-1922, 12043))

        // Bundled builds use the first array when a further system property is set and the second
        // otherwise; other builds pick the third or fourth by AppConfig.useAlternateCommand.
        val command = if (BuildFlags.isBundled()) {
            // Its value is passed through unchanged as one of the child's arguments.
            val configuredArgument = System.getProperty(decodeString(26286, 12057))
            if (configuredArgument != null) {
                // In this variant RuntimeSettings.optionEnabled picks between two constant
                // arguments, and the CommandLineApplication class name is joined onto a constant
                // prefix rather than passed alone; the source and config paths stay last, each
                // after its own constant.
                arrayOf(
                    Paths.get(baseDir, decodeString(24042, 12077)).toAbsolutePath().toString(),
                    decodeString(25075, 12091),
                    decodeString(-9941, 12050),
                    decodeString(-2736, 12143),
                    decodeString(-28700, 12088),
                    decodeString(-23506, 12134),
                    if (RuntimeSettings.optionEnabled) decodeString(-16909, 12135) else decodeString(31175, 12045),
                    decodeString(27476, 12035),
                    decodeString(-18831, 12034),
                    decodeString(6804, 12063),
                    decodeString(21116, 12046),
                    decodeString(520, 12065),
                    decodeString(21116, 12046),
                    decodeString(27761, 12040),
                    decodeString(21116, 12046),
                    decodeString(-2450, 12052),
                    decodeString(21116, 12046),
                    decodeString(32057, 12082),
                    decodeString(21116, 12046),
                    decodeString(-22188, 12068),
                    decodeString(-10970, 12062),
                    configuredArgument,
                    decodeString(-25864, 12060),
                    decodeString(16550, 12094) + CommandLineApplication::class.java.canonicalName,
                    decodeString(-6130, 12066),
                    sourcePath,
                    decodeString(-24942, 12054),
                    configFile.toString(),
                )
            } else {
                val optionArgument = System.getProperty(decodeString(-31872, 12061))
                // Shorter bundled variant: optionArgument is inserted as read, and the class name
                // is passed as an argument of its own, followed by the same option constants and
                // paths that runCommandLine uses.
                arrayOf(
                    Paths.get(baseDir, decodeString(-18913, 12095)).toAbsolutePath().toString(),
                    decodeString(-7990, 12033),
                    optionArgument,
                    decodeString(9918, 12090),
                    decodeString(-31331, 12044),
                    decodeString(17471, 12058),
                    CommandLineApplication::class.java.canonicalName,
                    decodeString(-21475, 12076),
                    sourcePath,
                    decodeString(-19714, 12056),
                    configFile.toString(),
                )
            }
        } else {
            // Common text joined onto several arguments in both non-bundled variants below.
            val sharedPart = decodeString(-13100, 12059)
            if (AppConfig.useAlternateCommand) {
                // Differs from the default variant in the executable name, some constants, the
                // property appended to one argument, and the RuntimeSettings.optionEnabled choice;
                // both end with the class name after sharedPart and the same source and config
                // arguments.
                arrayOf(
                    Paths.get(baseDir, decodeString(-2184, 12142)).toAbsolutePath().toString(),
                    decodeString(-31331, 12044),
                    decodeString(17471, 12058),
                    decodeString(-4805, 12078),
                    decodeString(-28882, 12093),
                    decodeString(-5782, 12067),
                    decodeString(-11472, 12081) + System.getProperty(decodeString(-26868, 12047)),
                    if (RuntimeSettings.optionEnabled) decodeString(18604, 12070) else decodeString(22063, 12079),
                    decodeString(9918, 12090),
                    decodeString(30286, 12074),
                    sharedPart + decodeString(-2260, 12140),
                    decodeString(21116, 12046),
                    decodeString(2475, 12084) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(19463, 12141) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(16023, 12039) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(-26796, 12133) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(-28250, 12075) + sharedPart,
                    decodeString(-2733, 12072),
                    sharedPart + "" + CommandLineApplication::class.java.canonicalName,
                    decodeString(-21475, 12076),
                    sourcePath,
                    decodeString(-19714, 12056),
                    configFile.toString(),
                )
            } else {
                // Default non-bundled command; here one argument is always the constant that the
                // alternate variant uses only when optionEnabled is true.
                arrayOf(
                    Paths.get(baseDir, decodeString(-18913, 12095)).toAbsolutePath().toString(),
                    decodeString(-31331, 12044),
                    decodeString(17471, 12058),
                    decodeString(-4805, 12078),
                    decodeString(-28882, 12093),
                    decodeString(-5782, 12067),
                    decodeString(8092, 12073) + System.getProperty(decodeString(12565, 12038)),
                    decodeString(18604, 12070),
                    decodeString(9918, 12090),
                    decodeString(-23297, 12086),
                    sharedPart + decodeString(-5653, 12071),
                    decodeString(21116, 12046),
                    decodeString(-27491, 12042) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(14473, 12036) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(17329, 12064) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(6686, 12080) + sharedPart,
                    decodeString(21116, 12046),
                    decodeString(2062, 12139) + sharedPart,
                    decodeString(-2733, 12072),
                    sharedPart + "" + CommandLineApplication::class.java.canonicalName,
                    decodeString(-21475, 12076),
                    sourcePath,
                    decodeString(-19714, 12056),
                    configFile.toString(),
                )
            }
        }

        // Reset before starting so a marker seen in an earlier run cannot keep this child alive.
        markerSeen = false
        val builder = ProcessBuilder(*command)
        // Merging stderr into stdout lets one reader see every line in order, and keeps the child
        // from blocking on an unread error pipe.
        builder.redirectErrorStream(true)
        // If the executable cannot be started, start throws IOException, which doInBackground
        // catches and logs.
        val process = builder.start()
        // The scheduled block destroys the child unless readOutput has seen the marker line by the
        // time it runs.
        AppPaths.schedule(10000L) {
            if (!markerSeen) {
                process.destroy()
            }
        }
        // Blocks until the child's output ends, which happens when it exits or is destroyed;
        // exit-code handling is done inside readOutput.
        BufferedReader(InputStreamReader(process.inputStream, StandardCharsets.UTF_8)).use { outputReader ->
            readOutput(outputReader, process)
        }
        // With keys set, RuntimeFlags is handed its own current state once the read finishes.
        if (allowDirectExecution) {
            RuntimeFlags.updateState(RuntimeFlags.currentState())
        }
    }

    // Lines with the result prefix are published; lines matching none of the known patterns are collected as error output.
    protected open fun readOutput(outputReader: BufferedReader, process: Process?) {
        // Count of result lines so far; each increment drives updateProgress.
        var processedCount = 0
        // Unmatched lines are appended back to back with no separator.
        val errorOutput = StringBuilder()
        val allowDirectExecution = getKeys() != null
        var line: String? = readLineOrNull(outputReader)
        // Decides after the loop whether to wait for the exit code: it ends as the error text
        // length when the stream ends, or as the 1 or 0 of the cancel check when the loop breaks
        // early.
        var pendingOutput = 0

        while (true) {
            // End of stream, or a read error mapped to null by readLineOrNull, ends the loop; exit
            // handling then runs only if unmatched output was collected, e.g. lines "x" and "y"
            // give length 2.
            if (line == null) {
                pendingOutput = errorOutput.length
                break
            }
            // Rechecked for every line, so cancelling during a run takes effect at the next line
            // read.
            pendingOutput = if (isCancelled) 1 else 0
            // With keys set, the loop stops after the first line without classifying it, and
            // pendingOutput holds the cancel flag just computed.
            if (allowDirectExecution) {
                break
            }
            // A cancelled worker destroys the child but still handles the current line and keeps
            // reading until the stream ends.
            if (pendingOutput != 0 && process != null) {
                process.destroy()
            }
            // Each result line becomes an OutputLine, is published for process() on the event
            // thread, and counts toward progress.
            if (line.startsWith(decodeString(1803, 12087))) {
                val outputLine = OutputLine(line)
                publish(outputLine)
                // Empty output paths are not recorded, so cancellation cleanup skips them.
                if (outputLine.outputPath() != "") {
                    outputLines.add(outputLine.outputPath())
                }
                processedCount++
                updateProgress(processedCount)
            } else if (decodeString(-10653, 12037) == line ||
                decodeString(-16465, 12136) == line ||
                line.startsWith(decodeString(11418, 12032)) ||
                line.contains(decodeString(-8588, 12053)) ||
                line.contains(decodeString(-4047, 12055)) ||
                line.contains(decodeString(-29494, 12049)) ||
                line.contains(decodeString(-4986, 12048))
            ) {
                // Among the known lines, only this exact one sets markerSeen; the others are
                // dropped.
                if (line == decodeString(28602, 12085)) {
                    markerSeen = true
                }
            } else {
                // Anything unrecognised is treated as error output.
                errorOutput.append(line)
            }

            line = readLineOrNull(outputReader)
        }

        // Positive only when unmatched output was collected by end of stream, or when the loop
        // broke early on a cancelled worker.
        if (pendingOutput > 0) {
            val errorText = errorOutput.toString()
            val exitCode = waitForExit(process)
            // A zero code, including the null-process case, logs nothing; any other code logs a
            // constant, the code, a newline and the collected error text.
            if (exitCode != 0) {
                appendLog(decodeString(20556, 12083) + exitCode + "\n" + errorText)
            }
        }
    }

    /**
     * For a child process, waits up to two seconds before reading its exit value; the boolean
     * returned by waitFor is not used.
     */
    private fun waitForExit(process: Process?): Int {
        // The in-process run has no process and counts as success.
        if (process == null) {
            return 0
        }
        return try {
            process.waitFor(2, TimeUnit.SECONDS)
            process.exitValue()
        } catch (e: InterruptedException) {
            // If the waiting thread is interrupted, the child is killed and 1 is returned, so the
            // caller logs the error output.
            process.destroyForcibly()
            1
        }
    }

    /**
     * Turns a read failure into end of stream, so readOutput stops without an exception reaching
     * doInBackground.
     */
    private fun readLineOrNull(reader: BufferedReader): String? {
        return try {
            reader.readLine()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Maps a count of result lines to a percentage of items.size, e.g. 3 of 8 items gives 300 / 8
     * = 37 with integer division.
     */
    protected open fun updateProgress(progress: Int) {
        val allowDirectExecution = getKeys() != null
        // An empty list skips the division, so there is no divide by zero, and the progress is set
        // to 100.
        if (items.size > 0) {
            setProgress(progress * 100 / items.size)
            // Without keys the percentage stands; with keys it is overwritten by 100 right after.
            if (!allowDirectExecution) {
                return
            }
        }
        setProgress(100)
    }

    /**
     * Runs on the event dispatch thread with batches of values from publish, so results is changed
     * here only from that thread.
     */
    protected override fun process(chunks: MutableList<OutputLine>?) {
        if (chunks != null) {
            results.addAll(chunks)
        }
    }

    companion object {
        /**
         * Shared by every instance; the methods here only test it against null and never read its
         * contents.
         */
        private var keys: IntArray? = null
        /**
         * Raw table entries filled by the init block; decodedStrings caches each entry the first
         * time decodeString turns it into text, both with 75 slots.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Unpacks the string table that decodeString reads from.
        init {
            // 75 slots, matching decodedStrings; count is the next free slot.
            val parts = arrayOfNulls<String>(75)
            var count = 0
            var blob = ""
            var blobLength = "".length
            // Clears keys when the companion loads, before any constructor can set it.
            setKeys(null)
            // Length of the first segment; after each segment, the char that follows holds the
            // length of the next.
            var partLength = '\t'.code
            var position = -1
            // XOR base for the first blob; the second pass switches to 43 and an initial length of
            // 96.
            var mask = 91
            var lastBlob = false

            while (true) {
                // Steps past the length char, or from -1 to 0 the first time, so the substring
                // starts at the segment's first char.
                position++
                val chars = blob.substring(position, position + partLength).toCharArray()
                var index = 0
                do {
                    // Each char is XORed with mask xor a phase chosen by index % 7; with mask 91,
                    // index 0 uses 91 xor 58 = 97 and index 1 uses 91 xor 66 = 25, and the cycle
                    // repeats from index 7.
                    val phase = when (index % 7) {
                        0 -> 58
                        1 -> 66
                        2 -> 32
                        3 -> 14
                        4 -> 16
                        5 -> 11
                        else -> 83
                    }
                    chars[index] = (chars[index].code xor (mask xor phase)).toChar()
                    index++
                } while (index < chars.size)
                // Interned so that identical strings share one instance.
                parts[count++] = String(chars).intern()

                position += partLength
                // More data in this blob: read the next length and loop again, which moves
                // position past it.
                if (position < blobLength) {
                    partLength = blob[position].code
                    continue
                }
                // Once the second blob is used up, unpacking ends; otherwise the loop restarts a
                // single time with the second blob's settings.
                if (lastBlob) {
                    break
                }
                blob = ""
                blobLength = "".length
                partLength = '`'.code
                position = -1
                mask = 43
                lastBlob = true
            }

            encodedStrings = parts
            decodedStrings = arrayOfNulls(75)
        }

        private fun decodeString(key: Int, index: Int): String {
            // The second argument selects the slot by XOR with 0x2f2f kept to 16 bits, e.g. 12137
            // xor 12079 gives 0x2F69 xor 0x2F2F = 0x46 = 70, which must fall within 0 to 74.
            val stringIndex = (index xor 0x2f2f) and 0xffff
            // Each slot is decoded once; later calls return the cached text and ignore their key
            // argument.
            if (decodedStrings[stringIndex] == null) {
                val chars = encodedStrings[stringIndex]!!.toCharArray()
                // The low byte of the entry's first char picks a starting value from this fixed
                // table, and both seeds below depend on it.
                val state = when (chars[0].code and 0xff) {
                    0 -> 17
                    1 -> 141
                    2 -> 237
                    3 -> 225
                    4 -> 25
                    5 -> 207
                    6 -> 20
                    7 -> 160
                    8 -> 94
                    9 -> 196
                    10 -> 44
                    11 -> 121
                    12 -> 238
                    13 -> 167
                    14 -> 232
                    15 -> 33
                    16 -> 223
                    17 -> 43
                    18 -> 255
                    19 -> 209
                    20 -> 182
                    21 -> 247
                    22 -> 184
                    23 -> 51
                    24 -> 60
                    25 -> 144
                    26 -> 254
                    27 -> 151
                    28 -> 161
                    29 -> 45
                    30 -> 135
                    31 -> 200
                    32 -> 189
                    33 -> 178
                    34 -> 198
                    35 -> 172
                    36 -> 129
                    37 -> 80
                    38 -> 97
                    39 -> 234
                    40 -> 2
                    41 -> 90
                    42 -> 107
                    43 -> 66
                    44 -> 171
                    45 -> 88
                    46 -> 11
                    47 -> 204
                    48 -> 3
                    49 -> 220
                    50 -> 176
                    51 -> 243
                    52 -> 93
                    53 -> 26
                    54 -> 248
                    55 -> 218
                    56 -> 235
                    57 -> 222
                    58 -> 205
                    59 -> 62
                    60 -> 41
                    61 -> 227
                    62 -> 9
                    63 -> 47
                    64 -> 5
                    65 -> 125
                    66 -> 224
                    67 -> 192
                    68 -> 32
                    69 -> 155
                    70 -> 199
                    71 -> 133
                    72 -> 23
                    73 -> 202
                    74 -> 190
                    75 -> 24
                    76 -> 86
                    77 -> 229
                    78 -> 87
                    79 -> 89
                    80 -> 70
                    81 -> 21
                    82 -> 221
                    83 -> 4
                    84 -> 194
                    85 -> 65
                    86 -> 57
                    87 -> 214
                    88 -> 123
                    89 -> 103
                    90 -> 118
                    91 -> 174
                    92 -> 241
                    93 -> 58
                    94 -> 75
                    95 -> 29
                    96 -> 74
                    97 -> 13
                    98 -> 245
                    99 -> 50
                    100 -> 211
                    101 -> 148
                    102 -> 244
                    103 -> 253
                    104 -> 91
                    105 -> 16
                    106 -> 191
                    107 -> 239
                    108 -> 63
                    109 -> 251
                    110 -> 19
                    111 -> 177
                    112 -> 100
                    113 -> 217
                    114 -> 215
                    115 -> 240
                    116 -> 212
                    117 -> 143
                    118 -> 136
                    119 -> 113
                    120 -> 40
                    121 -> 213
                    122 -> 156
                    123 -> 85
                    124 -> 173
                    125 -> 127
                    126 -> 120
                    127 -> 76
                    128 -> 35
                    129 -> 166
                    130 -> 164
                    131 -> 185
                    132 -> 165
                    133 -> 54
                    134 -> 55
                    135 -> 79
                    136 -> 193
                    137 -> 30
                    138 -> 82
                    139 -> 158
                    140 -> 149
                    141 -> 8
                    142 -> 179
                    143 -> 230
                    144 -> 36
                    145 -> 132
                    146 -> 197
                    147 -> 250
                    148 -> 56
                    149 -> 115
                    150 -> 188
                    151 -> 114
                    152 -> 226
                    153 -> 153
                    154 -> 187
                    155 -> 81
                    156 -> 38
                    157 -> 146
                    158 -> 106
                    159 -> 12
                    160 -> 7
                    161 -> 105
                    162 -> 168
                    163 -> 142
                    164 -> 139
                    165 -> 1
                    166 -> 15
                    167 -> 61
                    168 -> 67
                    169 -> 101
                    170 -> 117
                    171 -> 252
                    172 -> 48
                    173 -> 112
                    174 -> 53
                    175 -> 102
                    176 -> 98
                    177 -> 49
                    178 -> 39
                    179 -> 154
                    180 -> 186
                    181 -> 131
                    182 -> 145
                    183 -> 84
                    184 -> 147
                    185 -> 157
                    186 -> 46
                    187 -> 6
                    188 -> 140
                    189 -> 124
                    190 -> 208
                    191 -> 77
                    192 -> 0
                    193 -> 68
                    194 -> 99
                    195 -> 231
                    196 -> 111
                    197 -> 181
                    198 -> 122
                    199 -> 69
                    200 -> 138
                    201 -> 28
                    202 -> 163
                    203 -> 152
                    204 -> 73
                    205 -> 109
                    206 -> 78
                    207 -> 64
                    208 -> 236
                    209 -> 110
                    210 -> 14
                    211 -> 83
                    212 -> 137
                    213 -> 206
                    214 -> 42
                    215 -> 183
                    216 -> 216
                    217 -> 116
                    218 -> 246
                    219 -> 195
                    220 -> 95
                    221 -> 170
                    222 -> 159
                    223 -> 96
                    224 -> 10
                    225 -> 104
                    226 -> 108
                    227 -> 37
                    228 -> 134
                    229 -> 242
                    230 -> 233
                    231 -> 92
                    232 -> 249
                    233 -> 119
                    234 -> 128
                    235 -> 180
                    236 -> 169
                    237 -> 203
                    238 -> 71
                    239 -> 175
                    240 -> 150
                    241 -> 228
                    242 -> 31
                    243 -> 72
                    244 -> 219
                    245 -> 18
                    246 -> 59
                    247 -> 52
                    248 -> 34
                    249 -> 210
                    250 -> 27
                    251 -> 126
                    252 -> 201
                    253 -> 162
                    254 -> 130
                    else -> 22
                }
                // Seeds are the two low bytes of key minus state, wrapped into 0 to 255; key
                // -29190 masks to 0x8DFA, giving bytes 250 and 141, so with a state of 200 seed1
                // is 50 and seed2 is 141 - 200 + 256 = 197.
                var seed1 = (key and 0xff) - state
                if (seed1 < 0) {
                    seed1 += 256
                }
                var seed2 = ((key and 0xffff) ushr 8) - state
                if (seed2 < 0) {
                    seed2 += 256
                }
                // Even positions use seed1 and odd positions seed2; after each char its seed is
                // rotated right by 3 bits within a byte and XORed with the char just produced,
                // e.g. 0x01 rotates to 0x20, so each output char changes the key for the next char
                // of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor seed1).toChar()
                        seed1 = (((seed1 ushr 3) or (seed1 shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor seed2).toChar()
                        seed2 = (((seed2 ushr 3) or (seed2 shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Stores the result so that this slot is never decoded again.
                decodedStrings[stringIndex] = String(chars).intern()
            }
            return decodedStrings[stringIndex]!!
        }

        /**
         * Used by the constructor and the companion init; replaces the one shared array for all
         * instances.
         */
        @JvmStatic
        fun setKeys(keys: IntArray?) {
            Companion.keys = keys
        }

        /**
         * Returns the shared array, which callers in this class only test against null.
         */
        @JvmStatic
        fun getKeys(): IntArray? {
            return keys
        }
    }
}
