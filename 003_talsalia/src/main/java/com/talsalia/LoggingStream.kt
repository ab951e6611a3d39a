/*
 * Writes bytes to a file, opening it in append mode behind a 1024-byte buffer only on the first
 * write. Until that first write, flush and close leave the file untouched.
 */
package com.talsalia

import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.file.Path

class LoggingStream(private val fileName: Path) : OutputStream() {

    private var output: OutputStream? = null

    override fun write(i: Int) {
        openOutput().write(i)
    }

    override fun flush() {
        super.flush()
        output?.flush()
    }

    override fun close() {
        super.close()
        output?.let {
            it.close()
            // Clearing the handle makes a later write reopen the file and append, instead of using
            // the closed stream.
            output = null
        }
    }

    // Opens the file in append mode on first use
    private fun openOutput(): OutputStream {
        if (output != null) {
            return output!!

        } else {
            val bufferHint = 1024
            val fileStream = FileOutputStream(fileName.toFile(), true)
            output = BufferedOutputStream(fileStream, bufferHint)
            return output!!
        }
    }
}
