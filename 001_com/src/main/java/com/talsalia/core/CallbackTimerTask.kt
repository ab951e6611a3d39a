/*
 * Timer task that runs a given callback; any Exception it throws is wrapped with a fixed message
 * and reported rather than propagated.
 */
package com.talsalia.core

import com.talsalia.reportException
import java.util.TimerTask

class CallbackTimerTask internal constructor(private val callback: () -> Unit) : TimerTask() {
  override fun run() {
    try {
      callback()
    } catch (e: Exception) {
      reportException(
          RuntimeException(
              errorMessage,
              e))
    }
  }

  companion object {
    private val errorMessage = decodeString("", 106, intArrayOf(33, 66, 108, 54, 12, 103, 105))
  }
}

// Decodes a string literal stored in obfuscated form.
private fun decodeString(encoded: String, key: Int, table: IntArray): String {
  val chars = encoded.toCharArray()
  for (i in chars.indices) {
    chars[i] = (chars[i].code xor (key xor table[i % table.size])).toChar()
  }
  return String(chars).intern()
}
