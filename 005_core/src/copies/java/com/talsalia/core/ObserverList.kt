/*
 * Holds a lazily created, duplicate-free Vector of observers and calls them newest first. A
 * companion tag shared by every instance decides whether forEachReversed stops after one call.
 */
package com.talsalia.core

import java.util.Vector

class ObserverList<E> {
    companion object {
        private var tag: String? = null

        init {
            if (getTag() != null) {
                setTag("")
            }
        }

        @JvmStatic
        fun setTag(text: String?) {
            tag = text
        }

        @JvmStatic
        fun getTag(): String? {
            return tag
        }
    }

    private val items: Lazy<Vector<E>> = lazy { Vector<E>() }

    fun getItems(): Vector<E> {
        return items.value
    }

    fun add(observer: E) {
        // indexOf compares by equals, so adding an observer that is already present is ignored.
        if (getItems().indexOf(observer) < 0)
            getItems().add(observer)
    }

    fun remove(observer: E) {
        getItems().remove(observer)
    }

    fun forEachReversed(function: (E) -> Unit) {
        // The tag is read once before the loop; when it is non-null, only the newest observer
        // runs.
        val quit = getTag()
        for (e in getItems().reversed()) {
            function(e)
            if (quit != null)
                break
        }
        if (ThumbListState.current() != null)
            setTag("")
    }
}
