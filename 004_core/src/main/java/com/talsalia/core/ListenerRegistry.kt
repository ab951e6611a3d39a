/*
 * Keeps a lazily created, duplicate-free list of listeners and calls them newest first. It reads a
 * shared static flag that is set to true when the companion is first loaded.
 */
package com.talsalia.core

import java.util.Vector

class ListenerRegistry<E> {
    private val items = lazy { Vector<E>() }

    fun getItems(): Vector<E> = items.value

    fun add(listener: E) {
        // indexOf compares with equals, so an equal listener is not added twice.
        if (getItems().indexOf(listener) < 0) getItems().add(listener)
    }

    fun remove(listener: E) {
        getItems().remove(listener)
    }

    fun forEachReversed(action: (E) -> Unit) {
        val uninit = isUninitialized()
        // reversed() iterates a copy, so listeners added or removed inside action do not change
        // this pass.
        for (item in getItems().asIterable().reversed()) {
            action(item)
            if (uninit) break
        }
        if (ListenerBroadcaster.isEnabled) {
            setInitialized(!uninit)
        }
    }

    companion object {
        @JvmStatic
        private var initialized = false

        init {
            if (!isInitialized()) {
                setInitialized(true)
            }
        }

        @JvmStatic
        fun setInitialized(value: Boolean) {
            initialized = value
        }

        @JvmStatic
        fun isInitialized(): Boolean = initialized

        @JvmStatic
        fun isUninitialized(): Boolean = !isInitialized()
    }
}
