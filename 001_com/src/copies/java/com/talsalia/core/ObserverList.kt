/*
 * Keeps observers without duplicates in a Vector that is created lazily on first access, and calls
 * them from the most recently added to the first.
 */
package com.talsalia.core

import java.util.Vector

class ObserverList<E> {
    val items: Vector<E> by lazy { Vector<E>() }
    
    /**
     * The lookup uses equals, so adding an equal observer a second time leaves a single entry.
     */
    fun add(o: E) {
        if (items.indexOf(o) < 0) {
            items.add(o)
        }
    }
    
    fun remove(o: E) {
        items.remove(o)
    }
    
    fun forEachReversed(function: (E) -> Unit) {
        var currentKeys = keys
        // The loop runs over a reversed copy of the list, so a callback can add or remove
        // observers without disturbing it.
        for (item in items.reversed()) {
            function(item)
            if (currentKeys == null) break
        }
        
        if (RuntimeFlags.isEnabled()) {
            keys = arrayOfNulls<String>(5)
        }
    }
    
    companion object {
        @JvmStatic
        var keys: Array<String?>? = null
        init {
            if (keys == null) {
                keys = arrayOfNulls<String>(2)
            }
        }
    }
}
