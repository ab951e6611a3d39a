/*
 * Sleeps delayMillis on the calling thread, then atomically takes and clears the pending value,
 * and passes it to callback only if it was non-null.
 */
package com.talsalia.core

import java.util.concurrent.atomic.AtomicReference

internal class DelayedCallback<TValue : Any>(
  private val delayMillis: Int,
  private val pendingValue: AtomicReference<TValue>,
  private val callback: (TValue) -> Unit
) : () -> Unit {
  fun runDelayed() {
    Thread.sleep(delayMillis.toLong())
    val v = pendingValue.getAndSet(null)
    if (v != null) callback(v)
  }

  override fun invoke() {
    runDelayed()
  }
}
