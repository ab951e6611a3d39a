/*
 * Sleeps delayMillis on the calling thread, then atomically takes and clears the pending value and
 * passes it to action, doing nothing if it was null.
 */
package com.talsalia.core

import java.util.concurrent.atomic.AtomicReference

internal class DebouncedInvoker(
    private val delayMillis: Int,
    private val pending: AtomicReference<Any?>,
    private val action: (Any?) -> Unit
) : () -> Unit {
  fun runDelayed() {
    Thread.sleep(delayMillis.toLong())
    val snapshot = pending.getAndSet(null) ?: return
    action(snapshot)
  }
  override fun invoke() {
      runDelayed()
  }
}
