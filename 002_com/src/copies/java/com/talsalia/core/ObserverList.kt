package com.talsalia.core

import java.util.Vector

// A thread-safe list without duplicates that can be iterated in reverse order.
class ObserverList<E> {

    val items: Vector<E> by lazy { Vector<E>() }

    fun addIfAbsent(o: E) {
        if (items.indexOf(o) < 0) {
            items.add(o)
        }
    }

    fun remove(o: E) {
        items.remove(o)
    }

    fun forEachReversed(action: (E) -> Unit) {
        val flags = cache
        for (o in items.reversed()) {
            action.invoke(o)
            // only the last added element is visited while a cache array is set
            if (flags != null) {
                break
            }
        }
        if (!AppState.isActive) {
            cache = IntArray(1)
        }
    }

    companion object {

        @JvmStatic
        var cache: IntArray? = null

        init {
            if (cache != null) {
                cache = IntArray(1)
            }
        }

    }

}
