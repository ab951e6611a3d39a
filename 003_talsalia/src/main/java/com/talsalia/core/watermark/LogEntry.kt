package com.talsalia.core.watermark

/**
 * One result line of the processing: the input file, the output file written and, when it failed, the
 * error, separated by tabs.
 */
class LogEntry(line: String) {
    val inputPath: String
    val outputPath: String
    val message: String

    init {
        val parts = line.split('\t')
        inputPath = parts.getOrElse(0) { "" }
        outputPath = parts.getOrElse(1) { "" }
        message = parts.getOrElse(2) { "" }
    }

    /** Whether the file was processed without error. */
    fun isEnabled(): Boolean = message.isEmpty()
}
