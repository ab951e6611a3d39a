/*
 * Runs a background export that writes the given records to a temporary file and hands that file,
 * with the source path, to CommandLineApplication. That runs either in this JVM or as a child Java
 * process, depending on an OS property check. Every line of output goes through readOutput:
 * recognised result lines become OutputLine objects that are published to the ChunkSink and drive
 * progress, known noise is dropped, and anything else is kept as error text. Temp paths named in
 * results are deleted on cancel. Errors gather in output. All literal strings come from a cached,
 * index-keyed decoder in the companion.
 */
package com.talsalia.core.external

import com.talsalia.reportException
import com.talsalia.core.AppPaths
import com.talsalia.core.BuildFlags
import com.talsalia.core.FileListing
import com.talsalia.core.watermark.StoredRecord
import com.talsalia.core.watermark.OutputLine
import com.talsalia.core.watermark.ChunkSink
import com.talsalia.DebugFlags
import com.talsalia.FileValidator
import com.talsalia.Settings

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

import kotlin.io.use
import kotlin.text.startsWith
import kotlin.text.contains

/**
 * Produces no final value (Void) and streams OutputLine chunks to the Swing event thread through
 * publish and process.
 */
open class WatermarkExportWorker(
    private val sourcePath: String,
    items: List<StoredRecord>,
    private val results: ChunkSink,
) : SwingWorker<Void?, OutputLine?>() {

    /**
     * Copies the caller's list into a Vector, so later changes to that list do not alter what gets
     * written or the size that progress is measured against.
     */
    private val items: Vector<StoredRecord> = Vector(items)
    /**
     * Holds newline-joined messages from failures and non-zero exits; it stays null when the run
     * produced none.
     */
    var output: String? = null
        private set
    /**
     * Filled by readOutput from each result line's path and emptied only by deletion when the task
     * is cancelled; doInBackground runs and cancellation happens on different threads, hence the
     * synchronized Vector.
     */
    private val tempPaths: Vector<String> = Vector()
    /**
     * Set only when readOutput sees one particular line; until then the 10-second watchdog in
     * runPlatformCommand is still able to destroy the child process.
     */
    private var finished = false

    init {
        // An empty list is only reported, not rejected
        if (items.isEmpty()) {
            // Construction still goes ahead; doInBackground will then write an empty record file,
            // and reportProgress treats zero items as 100%.
            reportException(IllegalArgumentException(decodeString(-7337, -30011)))
        }
        if (!FileValidator.isValid(sourcePath)) {
            // A source path that fails validation stops construction here, so a worker that exists
            // always had a path that passed FileValidator.
            throw IOException(decodeString(-7380, -19214) + sourcePath + decodeString(-7300, -1666))
        }
    }

    // ---------------------------------------------------------------
    // Background work
    // ---------------------------------------------------------------

    override fun doInBackground(): Void? {
        // The record file is created before the try block, so the finally clause can delete it
        // however the rest of the work ends.
        val filePath = AppPaths.createTempFile(
            decodeString(-7387, 26570),
            decodeString(-7386, -31791)
        )
        try {
            // The nested use blocks close the buffered stream first, which flushes it before the
            // file stream closes; the child reads the file only after this.
            FileOutputStream(filePath.toFile()).use { fos ->
                BufferedOutputStream(fos).use { stream ->
                    StoredRecord.writeAll(stream, items)
                }
            }

            // Blocks until the child's output ends, or until the in-process run returns and its
            // captured output has been read.
            launchProcess(filePath)

            // Cancellation is checked only after the run, so result files the child had already
            // reported are removed rather than left behind.
            if (isCancelled) {
                tempPaths.forEach { discardPath(it) }
            }
        } catch (e: Throwable) {
            // Appends the failure message to any earlier messages instead of replacing them,
            // keeping earlier exit-code reports.
            output = this.output?.let { it + "\n" + e.message } ?: e.message
            reportException(e)
        } finally {
            // Runs on success, on failure and on cancel, so the input record file never outlives
            // the task.
            FileListing.deletePath(filePath)
        }
        return null
    }

    // ---------------------------------------------------------------
    // Process launch
    // ---------------------------------------------------------------

    protected open fun launchProcess(filePath: Path) {
        // Reads a system property and compares it with one decoded constant; only an exact match
        // selects the in-process path.
        val osName = System.getProperty(decodeString(-7339, -10560))

        if (decodeString(-7335, -5754) == osName) {
            runCommandLine(filePath)
            return
        }
        runPlatformCommand(filePath)
    }

    /**
     * Runs CommandLineApplication inside this JVM with the same four trailing arguments the child
     * process gets (flag, sourcePath, flag, record file).
     */
    private fun runCommandLine(filePath: Path) {
        val app = CommandLineApplication()
        ByteArrayOutputStream().use { sink ->
            val ps = PrintStream(sink)
            // run must return before its output is read, because the whole buffer is replayed only
            // afterwards; nothing gets published while it runs.
            app.run(
                listOf(
                    decodeString(-7368, 30477),
                    sourcePath,
                    decodeString(-7361, 11657),
                    filePath.toString()
                ),
                ps
            )
            // Replays the captured bytes as UTF-8 lines through the same parser used for the child
            // process. With a null process nothing can be destroyed, and waitForExitCode returns
            // 0, so collected error text is never reported on this path.
            ByteArrayInputStream(sink.toByteArray()).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { reader ->
                    readOutput(reader, null)
                }
            }
        }
    }

    /**
     * Builds one of four command lines for a Java launcher under java.home. The choice depends on
     * BuildFlags, on whether one system property is set and on DebugFlags. All four end with the
     * class name, sourcePath and the record file path.
     */
    protected open fun runPlatformCommand(filePath: Path) {
        val javaHome = System.getProperty(decodeString(-7366, -21172))
        val cmd: Array<String>

        // In the branch with the property, its value goes into the arguments just before the class
        // name. In the branch without it, a second property value is passed near the start.
        if (BuildFlags.isEnabled()) {
            val osArch = System.getProperty(decodeString(-7421, -28605))
            if (osArch != null) {
                cmd = arrayOf(
                    Paths.get(javaHome, decodeString(-7372, -24614)).toAbsolutePath().toString(),
                    decodeString(-7389, 17291),
                    decodeString(-7373, -21837),
                    decodeString(-7315, -31556),
                    decodeString(-7420, 23049),
                    decodeString(-7370, 10832),
                    if (Settings.enabled) decodeString(-7385, 11705) else decodeString(-7322, -21944),
                    decodeString(-7301, 27138),
                    decodeString(-7392, 5250),
                    decodeString(-7307, -31515),
                    decodeString(-7303, -13920),
                    decodeString(-7321, 28270),
                    decodeString(-7303, -13920),
                    decodeString(-7355, 23160),
                    decodeString(-7303, -13920),
                    decodeString(-7351, -28536),
                    decodeString(-7303, -13920),
                    decodeString(-7297, -11500),
                    decodeString(-7303, -13920),
                    decodeString(-7359, -19589),
                    decodeString(-7353, -18387),
                    osArch,
                    decodeString(-7333, -2092),
                    CommandLineApplication::class.java.canonicalName.let {
                        decodeString(-7344, -11562) + it
                    },
                    decodeString(-7299, -14957),
                    sourcePath,
                    decodeString(-7329, 8226),
                    filePath.toString()
                )
            } else {
                val javaVersion = System.getProperty(decodeString(-7348, 3921))
                cmd = arrayOf(
                    Paths.get(javaHome, decodeString(-7325, -8292)).toAbsolutePath().toString(),
                    decodeString(-7323, -12316),
                    javaVersion,
                    decodeString(-7305, 11320),
                    decodeString(-7424, 6893),
                    decodeString(-7336, -17639),
                    CommandLineApplication::class.java.canonicalName,
                    decodeString(-7299, -14957),
                    sourcePath,
                    decodeString(-7329, 8226),
                    filePath.toString()
                )
            }
        } else {
            // The decoded value is used as a shared prefix for several arguments and for the
            // class-name argument in both branches below.
            val ext = decodeString(-7375, -8999)
            if (DebugFlags.enabled) {
                cmd = arrayOf(
                    Paths.get(javaHome, decodeString(-7369, 26011), decodeString(-7388, 30070)).toAbsolutePath().toString(),
                    decodeString(-7424, 6893),
                    decodeString(-7314, 8796),
                    decodeString(-7328, 8395),
                    decodeString(-7320, -20775),
                    if (Settings.enabled) decodeString(-7324, -28576) else decodeString(-7318, -10201),
                    decodeString(-7305, 11320),
                    decodeString(-7298, -16305),
                    "$ext" + decodeString(-7350, 27762),
                    decodeString(-7303, -13920),
                    decodeString(-7367, 21652) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7419, -15322) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7357, 32241) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7334, -18612) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7317, -31142) + ext,
                    decodeString(-7340, 3240),
                    "$ext" + "" + CommandLineApplication::class.java.canonicalName,
                    decodeString(-7299, -14957),
                    sourcePath,
                    decodeString(-7329, 8226),
                    filePath.toString()
                )
            } else {
                cmd = arrayOf(
                    Paths.get(javaHome, decodeString(-7325, -8292)).toAbsolutePath().toString(),
                    decodeString(-7424, 6893),
                    decodeString(-7336, -17639),
                    decodeString(-7314, 8796),
                    decodeString(-7328, 8395),
                    decodeString(-7320, -20775),
                    decodeString(-7423, 17464) + System.getProperty(decodeString(-7371, -2893)),
                    decodeString(-7324, -28576),
                    decodeString(-7305, 11320),
                    decodeString(-7345, -5352),
                    "$ext" + decodeString(-7327, 12320),
                    decodeString(-7303, -13920),
                    decodeString(-7354, -14002) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7365, 5430) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7346, -31415) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7306, -28488) + ext,
                    decodeString(-7303, -13920),
                    decodeString(-7312, 6785) + ext,
                    decodeString(-7340, 3240),
                    "$ext" + "" + CommandLineApplication::class.java.canonicalName,
                    decodeString(-7299, -14957),
                    sourcePath,
                    decodeString(-7329, 8226),
                    filePath.toString()
                )
            }
        }

        // Cleared right before the process starts, so a line seen by an earlier call on this
        // worker cannot disarm the new watchdog.
        finished = false

        // The environment is filtered before start, and standard error is merged into standard
        // output, so one reader sees every line and a full error pipe cannot block the child.
        val proc = ProcessBuilder(cmd.toList()).apply {
            filterEnvironment(this.environment())
            redirectErrorStream(true)
        }.start()

        // After 10000 ms the child is destroyed unless readOutput has set finished. Destroying it
        // closes its output, and the read loop below then ends.
        AppPaths.runLater(10000L) {
            if (!finished) proc.destroy()
        }

        // Reads until the child's output closes, so this call returns only after the process has
        // stopped writing or was destroyed.
        BufferedReader(InputStreamReader(proc.inputStream, StandardCharsets.UTF_8)).use { reader ->
            readOutput(reader, proc)
        }
    }

    /**
     * Sorts lines into three groups in order: result lines by prefix, ignored lines, and
     * everything else as error text. The first matching branch wins, so a result line is never
     * also treated as noise.
     */
    protected open fun readOutput(reader: BufferedReader, proc: Process?) {
        // Counts published result lines; this count, not the number of lines read, drives
        // progress.
        var published = 0
        val errorBuffer = StringBuilder()
        var line = readLineSafe(reader)
        while (line != null) {
            // Checked on each line, so a cancel takes effect at the next line the child writes.
            // With a null process (in-process run) cancel cannot stop the run.
            if (isCancelled && proc != null) {
                proc.destroy()
            }
            when {
                line.startsWith(decodeString(-7341, 7668)) -> {
                    // Each result line is published straight away; SwingWorker may merge several
                    // publishes into one process call on the event thread.
                    val result = OutputLine(line)
                    publish(result)
                    // Results with an empty path are not tracked, so cancel deletes only paths
                    // that were actually reported.
                    if (result.path != "") {
                        tempPaths.add(result.path)
                    }
                    published++
                    reportProgress(published)
                }

                // Lines that are not collected as error output
                line == decodeString(-7364, 10113) || line == decodeString(-7343, 14339)
                        || line.startsWith(decodeString(-7390, -5860))
                        || line.contains(decodeString(-7391, -18634))
                        || line.contains(decodeString(-7382, -27371))
                        || line.contains(decodeString(-7313, -21309))
                        || line.contains(decodeString(-7358, -4398)) -> {
                    // Inside the ignored group, only a line equal to this constant counts as
                    // completion; it disarms the watchdog without being published or stored.
                    if (line == decodeString(-7374, -15194)) {
                        finished = true
                    }
                }

                else -> {
                    // Lines are joined with no separator, so several error lines end up as one run
                    // of text in the message.
                    errorBuffer.append(line)
                }
            }
            line = readLineSafe(reader)
        }

        // The exit code is only looked at when unclassified output exists; a clean run with a
        // non-zero exit adds nothing to output.
        if (errorBuffer.isNotEmpty()) {
            val text = errorBuffer.toString()
            // For example, error text plus exit code 3 appends the decoded prefix, then "3", then
            // the text; exit code 0 discards the text.
            val exitCode = waitForExitCode(proc)
            if (exitCode != 0) {
                appendOutput(decodeString(-7384, -27050) + exitCode + "" + text)
            }
        }
    }

    /**
     * Returns 0 with no process, which is how the in-process path skips error reporting.
     */
    private fun waitForExitCode(proc: Process?): Int {
        if (proc == null) return 0
        return try {
            // Waits at most 2 seconds. If the process is still running after that, exitValue
            // throws IllegalThreadStateException, which reaches the catch in doInBackground.
            proc.waitFor(2L, TimeUnit.SECONDS)
            proc.exitValue()
        } catch (_: InterruptedException) {
            // An interrupt while waiting kills the child at once and reports 1, so any collected
            // error text is still added to output.
            proc.destroyForcibly()
            1
        }
    }

    /**
     * Turns an IOException into end of input. A pipe closed by destroy or the watchdog therefore
     * ends the loop quietly instead of failing the task.
     */
    private fun readLineSafe(reader: BufferedReader): String? {
        return try {
            reader.readLine()
        } catch (_: IOException) {
            null
        }
    }

    /**
     * Scales published results against the number of items sent: 3 of 8 gives 3 * 100 / 8 = 37
     * with integer division. With no items it reports 100 at once.
     */
    protected open fun reportProgress(progress: Int) {
        if (items.size > 0) {
            setProgress(progress * 100 / items.size)
        } else {
            setProgress(100)
        }
    }

    // ---------------------------------------------------------------
    // SwingWorker overrides
    // ---------------------------------------------------------------

    override fun process(chunks: MutableList<OutputLine?>?) {
        // Runs on the event thread with the published lines in order; a null list is ignored.
        chunks?.let { results.addAll(it) }
    }

    /**
     * Joins messages with newlines: null then "a" gives "a", then "b" gives "a\nb".
     */
    fun appendOutput(message: String?) {
        output = output?.let { "$it\n$message" } ?: message
    }

    companion object {
        /**
         * Used only for paths that tempPaths gathered from result lines, and only when the task
         * was cancelled.
         */
        private fun discardPath(path: String) {
            FileListing.deleteFile(path)
        }

        // ---------------------------------------------------------------
        // Obfuscated string helpers
        // ---------------------------------------------------------------

        private val stringCache = arrayOfNulls<String>(104)
        /**
         * Built once, when the companion is initialised; each decodeString call then indexes into
         * this table of 104 entries.
         */
        private val encoded: Array<String?> = unpackStrings()

        // Splits the packed blocks into length-prefixed entries and removes their XOR layer
        private fun unpackStrings(): Array<String?> {
            // Its size matches stringCache, so every index that decodeString computes refers to
            // both arrays alike.
            val table = arrayOfNulls<String>(104)
            var count = 0
            // Each triple holds the packed text, the length of its first entry and the XOR key for
            // that block.
            val blocks = listOf(Triple("", 49, 31), Triple("", 6, 51))
            for ((packed, firstLength, key) in blocks) {
                var length = firstLength
                var pos = -1
                while (true) {
                    pos++
                    val chars = packed.substring(pos, pos + length).toCharArray()
                    for (j in chars.indices) {
                        // Each character is XORed with the block key combined with a mask chosen
                        // by j % 7, so the mask pattern repeats every seven characters.
                        chars[j] = (chars[j].code xor (key xor unpackMask(j % 7))).toChar()
                    }
                    table[count++] = String(chars).intern()
                    pos += length
                    if (pos >= packed.length) break
                    // After each entry the next character gives the following entry's length, so
                    // entries are laid out length-prefixed one after another.
                    length = packed[pos].code
                }
            }
            return table
        }

        /**
         * Indices 0 to 5 have their own values, and index 6 uses the else value, since j % 7 never
         * exceeds 6.
         */
        private fun unpackMask(idx: Int): Int = when (idx) {
            0 -> 1; 1 -> 72; 2 -> 35; 3 -> 32
            4 -> 4; 5 -> 111
            else -> 15
        }

        /**
         * Decodes one entry on first use and caches it, so later calls with the same index skip
         * the work and return the same interned string.
         */
        private fun decodeString(index: Int, key: Int): String {
            // Flips the index with a fixed mask and keeps the low 16 bits: -7337 is 0xFFFFE357,
            // which XOR 0xFFFFE360 gives 0x37 = 55.
            val idx = (index xor 0xffffe360.toInt()) and 0xffff
            if (stringCache[idx] == null) {
                val chars = encoded[idx]!!.toCharArray()
                // The low byte of the entry's first character picks a seed from keyTable, and the
                // seed is taken away from both key bytes.
                val seed = keyTable(chars[0].code and 0xff)
                // The low key byte minus the seed wraps into 0..255; for example 10 - 52 = -42
                // becomes 214.
                var state1 = (key and 0xff) - seed
                if (state1 < 0) state1 += 256
                var state2 = ((key and 0xff00) ushr 8) - seed
                if (state2 < 0) state2 += 256

                // Characters at even positions use state1 and those at odd positions use state2,
                // so the two bytes of the key decode alternate characters.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor state1).toChar()
                        // Rotates the byte right by 3 (1 becomes 32), then mixes in the character
                        // just decoded; the and 255 keeps the state within 8 bits.
                        state1 = state1 ushr 3 or (state1 shl 5)
                        state1 = state1 xor chars[i].code and 255
                    } else {
                        chars[i] = (chars[i].code xor state2).toChar()
                        state2 = state2 ushr 3 or (state2 shl 5)
                        state2 = state2 xor chars[i].code and 255
                    }
                }
                // Stored before returning, so later lookups of the same index skip decoding; two
                // threads may decode one entry at the same time, but both get the same result.
                stringCache[idx] = String(chars).intern()
            }
            return stringCache[idx]!!
        }

        /**
         * Maps every byte value 0 to 255 to a byte. The else branch is never reached, because
         * callers pass only a value masked with 0xff.
         */
        private fun keyTable(idx: Int): Int = when (idx) {
            0 -> 52; 1 -> 47; 2 -> 214; 3 -> 124
            4 -> 254; 5 -> 112; 6 -> 9; 7 -> 142
            8 -> 165; 9 -> 50; 10 -> 239; 11 -> 242
            12 -> 83; 13 -> 107; 14 -> 224; 15 -> 34
            16 -> 176; 17 -> 240; 18 -> 59; 19 -> 68
            20 -> 5; 21 -> 80; 22 -> 194; 23 -> 49
            24 -> 100; 25 -> 237; 26 -> 17; 27 -> 151
            28 -> 36; 29 -> 128; 30 -> 29; 31 -> 46
            32 -> 16; 33 -> 43; 34 -> 55; 35 -> 247
            36 -> 153; 37 -> 168; 38 -> 118; 39 -> 24
            40 -> 157; 41 -> 207; 42 -> 73; 43 -> 150
            44 -> 250; 45 -> 145; 46 -> 38; 47 -> 201
            48 -> 197; 49 -> 101; 50 -> 85; 51 -> 62
            52 -> 156; 53 -> 98; 54 -> 223; 55 -> 218
            56 -> 241; 57 -> 199; 58 -> 180; 59 -> 172
            60 -> 228; 61 -> 109; 62 -> 10; 63 -> 174
            64 -> 244; 65 -> 191; 66 -> 162; 67 -> 220
            68 -> 154; 69 -> 31; 70 -> 202; 71 -> 106
            72 -> 32; 73 -> 88; 74 -> 135; 75 -> 231
            76 -> 45; 77 -> 185; 78 -> 137; 79 -> 105
            80 -> 140; 81 -> 39; 82 -> 117; 83 -> 42
            84 -> 122; 85 -> 127; 86 -> 246; 87 -> 183
            88 -> 221; 89 -> 182; 90 -> 193; 91 -> 115
            92 -> 75; 93 -> 192; 94 -> 57; 95 -> 125
            96 -> 209; 97 -> 87; 98 -> 20; 99 -> 111
            100 -> 178; 101 -> 208; 102 -> 212; 103 -> 41
            104 -> 2; 105 -> 144; 106 -> 93; 107 -> 236
            108 -> 238; 109 -> 114; 110 -> 143; 111 -> 138
            112 -> 158; 113 -> 21; 114 -> 234; 115 -> 175
            116 -> 99; 117 -> 233; 118 -> 211; 119 -> 91
            120 -> 159; 121 -> 225; 122 -> 133; 123 -> 187
            124 -> 23; 125 -> 206; 126 -> 184; 127 -> 255
            128 -> 95; 129 -> 90; 130 -> 69; 131 -> 186
            132 -> 248; 133 -> 132; 134 -> 195; 135 -> 160
            136 -> 14; 137 -> 56; 138 -> 130; 139 -> 4
            140 -> 205; 141 -> 104; 142 -> 86; 143 -> 170
            144 -> 190; 145 -> 53; 146 -> 219; 147 -> 179
            148 -> 215; 149 -> 15; 150 -> 169; 151 -> 71
            152 -> 77; 153 -> 48; 154 -> 97; 155 -> 3
            156 -> 110; 157 -> 35; 158 -> 28; 159 -> 103
            160 -> 204; 161 -> 216; 162 -> 76; 163 -> 229
            164 -> 251; 165 -> 81; 166 -> 116; 167 -> 51
            168 -> 27; 169 -> 96; 170 -> 82; 171 -> 139
            172 -> 134; 173 -> 164; 174 -> 61; 175 -> 94
            176 -> 171; 177 -> 249; 178 -> 173; 179 -> 6
            180 -> 141; 181 -> 152; 182 -> 146; 183 -> 58
            184 -> 123; 185 -> 245; 186 -> 60; 187 -> 13
            188 -> 92; 189 -> 189; 190 -> 89; 191 -> 253
            192 -> 40; 193 -> 235; 194 -> 161; 195 -> 74
            196 -> 102; 197 -> 119; 198 -> 7; 199 -> 177
            200 -> 25; 201 -> 196; 202 -> 232; 203 -> 226
            204 -> 210; 205 -> 121; 206 -> 64; 207 -> 129
            208 -> 213; 209 -> 230; 210 -> 70; 211 -> 44
            212 -> 148; 213 -> 222; 214 -> 26; 215 -> 12
            216 -> 72; 217 -> 1; 218 -> 147; 219 -> 30
            220 -> 79; 221 -> 18; 222 -> 243; 223 -> 188
            224 -> 37; 225 -> 33; 226 -> 54; 227 -> 155
            228 -> 166; 229 -> 19; 230 -> 200; 231 -> 108
            232 -> 11; 233 -> 65; 234 -> 181; 235 -> 136
            236 -> 120; 237 -> 84; 238 -> 66; 239 -> 22
            240 -> 78; 241 -> 163; 242 -> 8; 243 -> 198
            244 -> 149; 245 -> 131; 246 -> 167; 247 -> 113
            248 -> 67; 249 -> 0; 250 -> 203; 251 -> 252
            252 -> 217; 253 -> 126; 254 -> 63; 255 -> 227
            else -> 227
        }

        /**
         * True when the variable name starts with any of a fixed list of decoded prefixes; a name
         * that matches none is dropped from the child's environment.
         */
        private fun isAllowedVariable(name: String): Boolean {
            return name.startsWith(decodeString(-7347, 952))
                    || name.startsWith(decodeString(-7302, 16348))
                    || name.startsWith(decodeString(-7309, 17947))
                    || name.startsWith(decodeString(-7311, -6921))
                    || name.startsWith(decodeString(-7363, 22026))
                    || name.startsWith(decodeString(-7379, 20810))
                    || name.startsWith(decodeString(-7308, -28342))
                    || name.startsWith(decodeString(-7319, 19708))
                    || name.startsWith(decodeString(-7356, 22205))
                    || name.startsWith(decodeString(-7338, -19251))
                    || name.startsWith(decodeString(-7331, 24147))
                    || name.startsWith(decodeString(-7422, 700))
                    || name.startsWith(decodeString(-7342, 8502))
                    || name.startsWith(decodeString(-7310, -3118))
                    || name.startsWith(decodeString(-7326, -10376))
                    || name.startsWith(decodeString(-7378, -15546))
                    || name.startsWith(decodeString(-7381, -8054))
                    || name.startsWith(decodeString(-7377, -4040))
                    || name.startsWith(decodeString(-7362, -9657))
                    || name.startsWith(decodeString(-7304, -1905))
                    || name.startsWith(decodeString(-7352, 11476))
                    || name.startsWith(decodeString(-7349, 22039))
                    || name.startsWith(decodeString(-7418, -2867))
                    || name.startsWith(decodeString(-7376, 6536))
                    || name.startsWith(decodeString(-7360, 29242))
                    || name.startsWith(decodeString(-7330, 17344))
                    || name.startsWith(decodeString(-7332, -26458))
                    || name.startsWith(decodeString(-7383, 22598))
                    || name.startsWith(decodeString(-7417, -21712))
                    || name.startsWith(decodeString(-7316, 178))
        }

        /**
         * Does nothing unless DebugFlags is on, so in normal runs the child inherits the whole
         * environment of this JVM.
         */
        private fun filterEnvironment(env: MutableMap<String, String>) {
            if (!DebugFlags.enabled) return
            // The keys are copied into a list before any are removed, so the map is never changed
            // while its key set is being iterated.
            val keysToRemove = env.keys.toList().filter { key -> !isAllowedVariable(key) }
            keysToRemove.forEach(env::remove)
        }
    }
}
