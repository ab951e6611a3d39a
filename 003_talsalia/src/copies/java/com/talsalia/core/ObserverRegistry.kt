/*
 * Keeps a list of observers without duplicates and calls a block on each, last registered first. A
 * shared static int array, guard, is created when the companion loads; notifyReversed reads it
 * before looping and may replace it afterwards.
 */
package com.talsalia.core

import java.util.Vector

class ObserverRegistry<E> {
    companion object {
        @JvmStatic
        var guard: IntArray? = null
        @JvmName("getGuard")
        get
        @JvmName("setGuard")
        set

        init {
            if (guard == null) guard = IntArray(1)
        }
    }

    private val observerVector: Vector<E> by lazy { Vector<E>() }

    fun getObservers(): Vector<E> = observerVector

    fun register(observer: E) {
        // indexOf compares with equals, so an observer equal to one already held is not added
        // again.
        if (getObservers().indexOf(observer) < 0)
            getObservers() += observer
    }

    fun unregister(observer: E) {
        getObservers().remove(observer)
    }

    fun notifyReversed(block: (E) -> Unit) {
        val snapshot = guard
        for (observer in getObservers().reversed()) {
            block(observer)
            // If guard was null when the loop began, only the last-registered observer gets
            // called.
            if (snapshot == null)
                break
        }
        if (!isActivated())
            guard = IntArray(1)
    }

}
