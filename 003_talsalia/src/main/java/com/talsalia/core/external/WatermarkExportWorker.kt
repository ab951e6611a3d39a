/*
 * Runs a watermark export off the Swing event thread. The watermark list is written to a temporary
 * file, and then either CommandLineApplication runs in this JVM over a pipe, or a separate process
 * is started whose command line names it. In both cases the text output is parsed line by line.
 * Result lines become LogEntry objects, which are published and then added to the MessageList on
 * the event thread, and the count of result lines drives progress. Unrecognised output is
 * collected into the log string, and output paths seen during a cancelled run are deleted. The
 * static controlFlags, set by the constructor when AppConfig is enabled, switches several methods
 * onto alternative paths.
 */
package com.talsalia.core.external

import com.talsalia.Config
import com.talsalia.PathValidator
import com.talsalia.SystemFlags
import com.talsalia.core.AppConfig
import com.talsalia.core.FileUtils
import com.talsalia.core.FontPaths
import com.talsalia.core.PlatformInfo
import com.talsalia.core.watermark.ItemRecord
import com.talsalia.core.watermark.LogEntry
import com.talsalia.core.watermark.MessageList
import com.talsalia.reportException
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.io.PrintStream
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Vector
import java.util.concurrent.TimeUnit
import javax.swing.SwingWorker

/**
 * A SwingWorker whose background result is unused. LogEntry values are its intermediate results:
 * they are published while output is read and delivered in batches to process().
 */
public open class WatermarkExportWorker(
    protected val inputPath: String,
    watermarks: List<ItemRecord>,
    private val results: MessageList,
) : SwingWorker<Void?, LogEntry>() {
    /**
     * A synchronized copy of the constructor's list. Its size is the denominator for progress, and
     * when it is empty updateProgress sets 100 directly.
     */
    public val watermarks: Vector<ItemRecord>
    /**
     * Despite its name, this collects the non-empty outputPath of every result entry. It is filled
     * on whichever thread runs readOutput and read in doInBackground, hence the synchronized
     * Vector.
     */
    private val errorLines: Vector<String>
    /**
     * Accumulated failure text, separated by newlines. It stays null until appendLog first
     * receives a non-null message.
     */
    public var log: String? = null
        private set
    /**
     * Set by readOutput when one particular marker line arrives, and checked by the delayed
     * callback in runProcess to stop the child process. It is reset before each launch.
     */
    private var isFailed: Boolean = false

    init {
        // An empty list is handed to reportException instead of being thrown here, so construction
        // goes on to the path check unless that call throws.
        if (watermarks.isEmpty()) {
            reportException(
                IllegalArgumentException(
                    decode(-17505, -31252),
                ),
            )
        }

        // Copying decouples the worker from later changes to the caller's list.
        this.watermarks = Vector(watermarks)
        this.errorLines = Vector()
        // An invalid input path aborts construction with an IOException whose message embeds the
        // path.
        if (!PathValidator.isValid(inputPath)) {
            throw IOException(decode(-17459, -13316) + inputPath + decode(-17425, 23620))
        }

        // controlFlags is static, so setting it here affects every worker instance, and nothing in
        // this class clears it again.
        if (AppConfig.isEnabled()) {
            controlFlags = arrayOfNulls(3)
        }
    }

    /**
     * Joins messages with a newline. A null first message leaves log null, while a null later
     * message is appended as the text null by the string template.
     */
    public fun appendLog(message: String?) {
        if (this.log == null) {
            this.log = message
        } else {
            this.log = "${this.log}\n$message"
        }
    }

    override fun doInBackground(): Void? {
        // The temporary file is the hand-off to the export: its path is passed as an argument by
        // both runCommandLine and runProcess.
        val tempJson: Path = FontPaths.createTempFile(
            decode(-17504, -26613),
            decode(-17444, 25684),
        )
        try {
            // Both streams are closed before runExport starts, so buffered data reaches the file
            // before its path is handed on.
            FileOutputStream(tempJson.toFile()).use { out ->
                BufferedOutputStream(out).use { buffered ->
                    ItemRecord.write(buffered, this.watermarks)
                }
            }
            // Returns only after the export's output has been read to its end.
            this.runExport(tempJson)
            // On cancellation, every output path recorded from result lines is deleted, so files
            // reported during the cancelled run are removed.
            if (this.isCancelled()) {
                this.errorLines.forEach { line ->
                    FileUtils.delete(line)
                }
            }
        } catch (e: Throwable) {
            // Any failure ends the run without propagating: the message goes to log and to
            // reportException, and the worker still completes with a null result.
            appendLog(e.message)
            reportException(e)
            return null
        } finally {
            // Runs on success, failure and cancellation alike, so the temporary file is removed on
            // every exit path.
            FileUtils.delete(tempJson)
        }
        return null
    }

    @Throws(Throwable::class)
    protected open fun runExport(tempJson: Path) {
        // With controlFlags null, a matching property means only the in-process run happens. With
        // it set, runProcess follows the in-process run.
        val flags = controlFlags
        // The export runs in-process when the decoded constant equals the value of the system
        // property named by the other decoded string. A property that is not set yields null,
        // which never equals the constant.
        if (decode(-17434, -18212) == decode(-17512, -22877).let { if (it.isEmpty()) it else System.getProperty(it) }) {
            this.runCommandLine(tempJson)
            if (flags == null) {
                return
            }
        }

        this.runProcess(tempJson)
    }

    @Throws(Throwable::class)
    private fun runCommandLine(tempJson: Path) {
        // Runs the tool in this JVM and feeds its PrintStream into a pipe that a separate thread
        // reads, so its output is parsed the same way as a child process's output.
        val internalTool = CommandLineApplication()
        PipedInputStream().use { byteInput ->
            val printStream = PrintStream(PipedOutputStream(byteInput))
            // the result lines are read while the videos are written: each one as soon as its video ends
            val reading = Thread {
                // No process is passed, so cancellation cannot stop the in-process tool from here.
                // The exit code used for diagnostics is then always 0.
                BufferedReader(
                    InputStreamReader(byteInput, StandardCharsets.UTF_8),
                ).use { reader ->
                    this.readOutput(reader, null)
                }
            }
            // The reader must be running before the tool writes. The pipe has a fixed buffer, and
            // a writer on this thread with no reader would block once the buffer fills.
            reading.start()
            // Closing the PrintStream after run() closes the writing end of the pipe, which makes
            // readLine return null and lets the reading thread finish.
            printStream.use {
                internalTool.run(
                    listOf(
                        decode(-17439, 25499),
                        this.inputPath,
                        decode(-17473, -813),
                        tempJson.toString(),
                    ),
                    printStream,
                )
            }
            // Waiting here keeps doInBackground from deleting the temporary file or checking
            // errorLines before the last line has been processed.
            reading.join()
        }
    }

    /**
     * True when the text starts with any of thirty decoded prefixes. Despite its name, its only
     * caller applies it to environment variable names.
     */
    private fun shouldKeepLine(line: String): Boolean = line.startsWith(decode(-17416, 25742)) ||
        line.startsWith(decode(-17479, 14775)) ||
        line.startsWith(decode(-17429, 27001)) ||
        line.startsWith(decode(-17486, 21653)) ||
        line.startsWith(decode(-17488, 11973)) ||
        line.startsWith(decode(-17483, -7357)) ||
        line.startsWith(decode(-17487, 21200)) ||
        line.startsWith(decode(-17461, 1306)) ||
        line.startsWith(decode(-17458, -15662)) ||
        line.startsWith(decode(-17424, -487)) ||
        line.startsWith(decode(-17437, 22098)) ||
        line.startsWith(decode(-17422, -21769)) ||
        line.startsWith(decode(-17489, -24411)) ||
        line.startsWith(decode(-17470, 27635)) ||
        line.startsWith(decode(-17460, 24917)) ||
        line.startsWith(decode(-17475, -8663)) ||
        line.startsWith(decode(-17472, 31207)) ||
        line.startsWith(decode(-17443, 26317)) ||
        line.startsWith(decode(-17509, -3827)) ||
        line.startsWith(decode(-17433, -24837)) ||
        line.startsWith(decode(-17493, -31337)) ||
        line.startsWith(decode(-17469, 14954)) ||
        line.startsWith(decode(-17409, -20249)) ||
        line.startsWith(decode(-17500, -389)) ||
        line.startsWith(decode(-17431, -3671)) ||
        line.startsWith(decode(-17510, -9406)) ||
        line.startsWith(decode(-17423, 6318)) ||
        line.startsWith(decode(-17418, -2492)) ||
        line.startsWith(decode(-17415, -8134)) ||
        line.startsWith(decode(-17462, -30524))

    /**
     * Windows only: with controlFlags null, every environment variable whose name fails
     * shouldKeepLine is removed from the child's environment.
     */
    private fun removeIgnoredKeys(environment: MutableMap<String, String>) {
        val flags = controlFlags
        if (SystemFlags.isWindows) {
            // Keys are copied to a list first so that removing entries does not disturb iteration
            // over the live key set.
            environment.keys.toList().forEach { key ->
                if (!this.shouldKeepLine(key)) {
                    environment.remove(key)
                    if (flags != null) {
                        return
                    }
                }
            }
        }
    }

    @Throws(Throwable::class)
    protected open fun runProcess(tempJson: Path) {
        val flags = controlFlags
        // javaBinary is the root directory of the executable path in every variant. Each command
        // ends with the input path and the temporary file path, each after its own decoded option
        // string.
        val javaBinary = System.getProperty(decode(-17490, -25560))
        val command: Array<String?>
        // There are four command variants: macOS with or without the property read into macExe,
        // Windows, and every other platform.
        if (PlatformInfo.isMac()) {
            val macExe = System.getProperty(decode(-17467, 29409))
            if (macExe != null) {
                // In this variant only this one argument depends on Config.isRelease; the rest of
                // the command is fixed.
                val declaredExt = if (Config.isRelease) {
                    decode(-17420, 9932)
                } else {
                    decode(-17499, 25819)
                }

                command = arrayOf<String?>(
                    Paths.get(javaBinary, decode(-17492, -23351)).toAbsolutePath().toString(),
                    decode(-17452, -9484),
                    decode(-17426, 28629),
                    decode(-17451, -8218),
                    decode(-17438, -24368),
                    decode(-17448, -7241),
                    declaredExt,
                    decode(-17436, -30490),
                    decode(-17441, 8718),
                    decode(-17507, -8635),
                    decode(-17455, -23774),
                    decode(-17446, 24540),
                    decode(-17455, -23774),
                    decode(-17496, 1582),
                    decode(-17455, -23774),
                    decode(-17465, 13715),
                    decode(-17455, -23774),
                    decode(-17506, -27711),
                    decode(-17455, -23774),
                    decode(-17428, 2956),
                    decode(-17497, 13326),
                    macExe,
                    decode(-17421, 8773),
                    decode(-17482, -1306) + CommandLineApplication::class.java.getCanonicalName(),
                    decode(-17464, -10014),
                    this@WatermarkExportWorker.inputPath,
                    decode(-17508, -16715),
                    tempJson.toString(),
                )
            } else {
                // The property value read here is passed verbatim as the argument after the first
                // option.
                val classPath = System.getProperty(decode(-17440, -2970))
                command = arrayOf<String?>(
                    Paths.get(javaBinary, decode(-17435, 27881)).toAbsolutePath().toString(),
                    decode(-17450, 31555),
                    classPath,
                    decode(-17466, 8803),
                    decode(-17457, 20244),
                    decode(-17445, 22026),
                    CommandLineApplication::class.java.getCanonicalName(),
                    decode(-17464, -10014),
                    this@WatermarkExportWorker.inputPath,
                    decode(-17508, -16715),
                    tempJson.toString(),
                )
            }
        } else {
            // This same decoded text is appended to or prefixed onto several arguments in the
            // Windows and fallback variants, including the argument that carries
            // CommandLineApplication's name.
            val freeDurationSeconds = decode(-17412, -3791)
            if (SystemFlags.isWindows) {
                // As on macOS, only this argument differs between release and non-release builds.
                val cmdlineReleaseProfile = if (Config.isRelease) {
                    decode(-17410, 14361)
                } else {
                    decode(-17485, 31443)
                }

                command = arrayOf<String?>(
                    Paths.get(
                        javaBinary,
                        decode(-17476, -9225),
                        decode(-17511, -11975),
                    ).toAbsolutePath().toString(),
                    decode(-17457, 20244),
                    decode(-17442, -14689),
                    decode(-17503, 5724),
                    decode(-17413, 16806),
                    cmdlineReleaseProfile,
                    decode(-17466, 8803),
                    decode(-17430, -16258),
                    freeDurationSeconds + decode(-17447, 20385),
                    decode(-17455, -23774),
                    decode(-17432, -12563) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17502, 23820) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17501, 27427) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17495, 18378) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17481, 18487) + freeDurationSeconds,
                    decode(-17491, -461),
                    freeDurationSeconds + CommandLineApplication::class.java.getCanonicalName(),
                    decode(-17464, -10014),
                    this@WatermarkExportWorker.inputPath,
                    decode(-17508, -16715),
                    tempJson.toString(),
                )
            } else {
                // This variant always uses the constant that the Windows branch picks only for
                // release builds. It also adds an argument built from another system property.
                command = arrayOf<String?>(
                    Paths.get(javaBinary, decode(-17435, 27881)).toAbsolutePath().toString(),
                    decode(-17457, 20244),
                    decode(-17445, 22026),
                    decode(-17442, -14689),
                    decode(-17503, 5724),
                    decode(-17413, 16806),
                    decode(-17456, 15679) + System.getProperty(decode(-17414, 28682)),
                    decode(-17410, 14361),
                    decode(-17466, 8803),
                    decode(-17454, 31387),
                    freeDurationSeconds + decode(-17468, 10076),
                    decode(-17455, -23774),
                    decode(-17480, -28404) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17453, 29362) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17498, 16018) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17427, 15866) + freeDurationSeconds,
                    decode(-17455, -23774),
                    decode(-17411, 30108) + freeDurationSeconds,
                    decode(-17491, -461),
                    freeDurationSeconds + CommandLineApplication::class.java.getCanonicalName(),
                    decode(-17464, -10014),
                    this@WatermarkExportWorker.inputPath,
                    decode(-17508, -16715),
                    tempJson.toString(),
                )
            }
        }

        // Cleared before launch so that a marker left by an earlier run cannot make the new
        // callback destroy this process.
        this.isFailed = false
        val processBuilder = ProcessBuilder(*command)
        // Applied to the builder's own copy of the environment, so only the child process is
        // affected.
        this.removeIgnoredKeys(processBuilder.environment())
        // Merging stderr into stdout lets one reader drain everything. A separate stderr pipe that
        // nobody reads could fill up and stall the child.
        processBuilder.redirectErrorStream(true)
        val process = processBuilder.start()
        // The callback checks isFailed only when FontPaths.runAfter invokes it, with 10000L as the
        // delay argument. A marker that arrives after that moment is not acted on here.
        FontPaths.runAfter(10000L) {
            if (this.isFailed) {
                process.destroy()
            }
        }
        // Reading to the end of the stream is what keeps runProcess waiting for the child. Apart
        // from that, the process is waited on only briefly inside readOutput, and only when
        // diagnostics exist.
        BufferedReader(
            InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8),
        ).use { reader ->
            this.readOutput(reader, process)
        }

        if (flags == null) {
            return
        }
        // Reached only when controlFlags is set; each such run flips AppConfig's toggled state.
        AppConfig.setToggled(!AppConfig.isToggled())
    }

    @Throws(Throwable::class)
    protected open fun readOutput(stdoutReader: BufferedReader, process: Process?) {
        val flags = controlFlags
        // Counts result lines only, and that count alone drives progress. For example, the third
        // result line with four watermarks gives 3 * 100 / 4 = 75.
        var lineNumber = 0
        val diagnostics = StringBuilder()
        var line = this.readLineOrNull(stdoutReader)
        // With controlFlags null, this becomes true at end of stream exactly when at least one
        // unrecognised line was collected.
        var hasDiagnostics = false

        while (true) {
            if (line == null) {
                hasDiagnostics = diagnostics.length > 0
                break
            }

            val cancelled = this.isCancelled()
            // With controlFlags set, the loop leaves before handling any line, and diagnostics are
            // then considered only if the worker was cancelled.
            if (flags != null) {
                hasDiagnostics = cancelled
                break
            }

            // Cancelling kills the process but the remaining output is still drained.
            if (cancelled && process != null) {
                // destroy() is repeated for every later line while cancelled. The loop keeps
                // reading so the child is not left blocked writing and the stream reaches its end.
                process.destroy()
            }

            // Result lines: each becomes a LogEntry published to process() on the event thread,
            // and its non-empty output path is remembered for deletion on cancel.
            if (line.startsWith(decode(-17449, 20045))) {
                val entry = LogEntry(line)
                this.publish(entry)
                if (entry.outputPath != "") {
                    this.errorLines.add(entry.outputPath)
                }
                ++lineNumber
                this.updateProgress(lineNumber)
            } else if (decode(-17471, 21671) == line ||
                decode(-17477, -16503) == line ||
                line.startsWith(decode(-17478, 17464)) ||
                line.contains(decode(-17474, 18385)) ||
                line.contains(decode(-17484, 7328)) ||
                line.contains(decode(-17463, -13263)) ||
                line.contains(decode(-17417, -14521))
            ) {
                // Known lines are dropped from diagnostics. Among them, only an exact match with
                // one decoded string marks the run as failed for the callback in runProcess.
                if (line == decode(-17494, 6444)) {
                    this.isFailed = true
                }
            } else {
                // Lines are appended without separators, so the diagnostic text loses its line
                // breaks.
                diagnostics.append(line)
            }

            // An IOException in mid-stream ends the loop just like end of stream, through
            // readLineOrNull.
            line = this.readLineOrNull(stdoutReader)
        }

        // Diagnostics are logged only with a non-zero exit code, so in-process runs, which report
        // 0, never add them to log.
        if (hasDiagnostics) {
            val diagnosticText = diagnostics.toString()
            val exitCode = if (process == null) 0 else {
                try {
                    // Waits at most two seconds. An interrupt while waiting forcibly kills the
                    // child and counts as exit code 1.
                    process.waitFor(2L, TimeUnit.SECONDS)
                    process.exitValue()
                } catch (exception: InterruptedException) {
                    process.destroyForcibly()
                    1
                }
            }

            if (exitCode != 0) {
                // The log text is a decoded label, then the exit code, a newline and the collected
                // diagnostics.
                this.appendLog(decode(-17419, 5267) + exitCode + "\n" + diagnosticText)
            }
        }
    }

    /**
     * Turns an IOException into null so that callers treat a broken stream as its end.
     */
    private fun readLineOrNull(reader: BufferedReader): String? {
        return try {
            reader.readLine()
        } catch (exception: IOException) {
            null
        }
    }

    @Throws(Throwable::class)
    protected open fun updateProgress(lineNumber: Int) {
        val flags = controlFlags
        if (this.watermarks.size > 0) {
            this.setProgress(lineNumber * 100 / this.watermarks.size)
            if (flags == null) {
                return
            }
        }
        this.setProgress(100)
    }

    /**
     * Runs on the event thread with batches of published entries; a null batch is ignored.
     */
    override fun process(chunks: List<LogEntry>?) {
        if (chunks != null) {
            this.results.addAll(chunks)
        }
    }

    /**
     * Shared across all workers: the flag array, plus the string table with its lazily filled
     * cache.
     */
    public companion object {
        // When set (see the constructor), several methods take alternative control paths.
        @JvmStatic
        public var controlFlags: Array<String?>? = null

        // Per-character masks applied while unpacking the string table.
        private val SEGMENT_MASKS: IntArray = intArrayOf(27, 49, 45, 20, 79, 76, 30)

        // Substitution table used to derive the per-string keys in decode().
        private val SEED_TABLE: IntArray = intArrayOf(
            37, 218, 108, 147, 48, 76, 223, 159, 21, 145,
            97, 25, 27, 80, 216, 232, 193, 121, 94, 178,
            125, 13, 15, 42, 106, 131, 109, 203, 133, 252,
            182, 12, 249, 152, 247, 2, 183, 210, 79, 229,
            212, 150, 235, 45, 129, 118, 83, 202, 160, 35,
            207, 251, 51, 195, 154, 206, 33, 49, 0, 63,
            221, 134, 179, 208, 164, 201, 72, 189, 126, 40,
            5, 60, 90, 184, 14, 70, 34, 176, 54, 32,
            69, 242, 31, 140, 186, 110, 220, 188, 153, 4,
            238, 105, 175, 141, 192, 170, 75, 243, 191, 99,
            215, 190, 250, 228, 144, 143, 115, 28, 74, 7,
            10, 11, 213, 157, 217, 77, 26, 82, 174, 87,
            111, 71, 124, 114, 66, 230, 205, 196, 200, 44,
            187, 239, 38, 255, 53, 139, 181, 86, 8, 233,
            9, 19, 24, 162, 1, 43, 20, 29, 23, 177,
            16, 47, 161, 151, 236, 59, 169, 211, 102, 244,
            36, 57, 166, 135, 58, 30, 234, 112, 39, 101,
            231, 241, 56, 107, 226, 117, 198, 89, 199, 149,
            52, 120, 96, 194, 185, 100, 55, 104, 128, 103,
            85, 168, 225, 67, 172, 122, 73, 91, 119, 158,
            219, 78, 61, 123, 142, 246, 127, 237, 197, 88,
            245, 81, 132, 98, 163, 64, 137, 254, 171, 227,
            18, 22, 248, 146, 65, 46, 156, 173, 240, 116,
            62, 17, 138, 167, 93, 92, 155, 84, 253, 68,
            204, 136, 3, 180, 209, 224, 113, 130, 148, 214,
            222, 50, 6, 95, 165, 41,
        )

        /**
         * Filled once by the static initializer; entries stay packed until decode transforms them.
         */
        private val encodedStrings: Array<String?>

        /**
         * Cache of decoded strings, with the same size and indexing as encodedStrings. Each entry
         * is written once and then reused.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the length-prefixed segments of the two packed sources into the string table.
        init {
            // Holds 104 entries; storing past that throws, so the packed sources must not hold
            // more segments than that.
            val strings = arrayOfNulls<String>(104)
            var count = 0
            var source = ""
            // The first segment's length is preset. After that, each segment is preceded by one
            // character whose code gives the next segment's length.
            var segmentLength = 15
            var position = -1
            var mask = 118
            var secondPart = false
            while (true) {
                position++
                val chars = source.substring(minOf(position, source.length), minOf(position + segmentLength, source.length)).toCharArray()
                var index = 0
                while (index < chars.size) {
                    // Each character is XORed with the current part's mask combined with one of
                    // the seven SEGMENT_MASKS values in turn. For example, the eighth character
                    // (index 7) uses SEGMENT_MASKS[0], which is 27.
                    chars[index] = (chars[index].code xor (mask xor SEGMENT_MASKS[index % 7])).toChar()
                    index++
                }
                strings[count++] = String(chars).intern()
                // Moves past the segment onto the next length prefix. Reaching the end of the
                // first source switches to the second, with its own starting length and mask.
                // Reaching the end of the second stops the loop.
                position += segmentLength
                if (position < source.length) {
                    segmentLength = source[position].code
                } else if (!secondPart) {
                    source = ""
                    segmentLength = 42
                    position = -1
                    mask = 82
                    secondPart = true
                } else {
                    break
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(104)
        }

        // Decodes the table entry selected by id with the given key and caches the result.
        private fun decode(id: Int, key: Int): String {
            // The XOR with the constant, followed by masking, keeps the low 16 bits. For example,
            // an id whose low 16 bits are 0xBBFF gives index 7.
            val index = (id xor 0xffffbbf8.toInt()) and 0xffff
            // Null or empty entries decode to the empty string and are not cached.
            if (encodedStrings[index].isNullOrEmpty()) return ""
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The first stored character selects the seed, so each entry is decoded
                // independently of the others.
                val seed = SEED_TABLE[chars[0].code and 0xff]
                // The key's low byte keys the even positions and its second byte the odd
                // positions. Each has the seed subtracted and is wrapped into 0..255; for example,
                // low byte 52 with seed 200 gives 52 - 200 + 256 = 108.
                var evenKey = (key and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }

                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then mixed with
                        // the character just decoded. As a result, every later character of the
                        // same parity depends on all earlier ones.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }

                // Interning and caching mean each entry is normally transformed only once and then
                // served from decodedStrings.
                decodedStrings[index] = String(chars).intern()
            }

            return decodedStrings[index]!!
        }
    }
}
