package com.talsalia.core

import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

internal class OnceRunner(
    private val reference: AtomicReference<Any?>,
    private val limit: Int,
    private val callback: (Any?) -> Unit,
) : Function1<Any?, Unit> {
    // Only a value offered into an empty slot starts a worker thread; later values replace the pending one.
    fun offer(`object`: Any?) {
        if (reference.getAndSet(`object`) == null) {
            thread(start = true, isDaemon = true, block = DebouncedInvoker(limit, reference, callback))
        }
    }

    override fun invoke(o: Any?) = offer(o)
}
