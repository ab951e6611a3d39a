package com.talsalia.core.controls.thumblist

import java.util.Vector

/** The items of a [ThumbList], each held by a [Thumb] that loads its thumbnail, and which one is selected. */
open class ThumbModel<T>(private val worker: ThumbTaskQueue<T>) {
    private val thumbs = Vector<Thumb<T>>()
    private val listeners = Vector<ModelListener>()
    private var selectedIndex = -1
    private val thumbListener: (Thumb<T>, String) -> Unit = ItemStringListener(this)

    /** The queue that loads the thumbnails. */
    protected fun getWorker(): ThumbTaskQueue<T> = worker

    /** Makes the [Thumb] that holds [obj]. */
    protected open fun createItem(obj: T): Thumb<T> = Thumb(worker, obj)

    fun addListener(listener: ModelListener) {
        listeners.add(listener)
    }

    fun size(): Int = thumbs.size

    fun get(index: Int): Thumb<T> = thumbs[index]

    /** Index of the first thumb that holds [item], or -1. */
    fun indexOf(item: T): Int = thumbs.indexOfFirst { it.getItem() == item }

    /** The items, in list order. */
    fun getItems(): Vector<T> = thumbs.mapTo(Vector<T>()) { it.getItem() }

    /** Index of the selected item, or -1. */
    fun getSelectedIndex(): Int = selectedIndex

    /** The selected item, or null. */
    val selectedItem: T?
        get() = if (selectedIndex in thumbs.indices) thumbs[selectedIndex].getItem() else null

    /** Selects the first thumb that holds [item]; null, or an item not in the list, selects none. */
    fun setSelectedItem(item: T?) {
        select(if (item == null) -1 else indexOf(item))
    }

    /** Selects the item at [index]; -1 (or any index outside the list) selects none. */
    fun select(index: Int) {
        val next = if (index in thumbs.indices) index else -1
        if (next == selectedIndex) {
            return
        }
        selectedIndex = next
        for (listener in listeners) {
            listener.onThumbnailsReloaded()
        }
    }

    /** Inserts [item] at [index]. */
    fun insert(index: Int, item: T) {
        val thumb = createItem(item)
        thumb.addListener(thumbListener)
        thumbs.add(index, thumb)
        if (selectedIndex >= index) {
            selectedIndex++
        }
        if (updates == 0) {
            for (listener in listeners) {
                listener.onModelChanged()
            }
        }
    }

    private var updates = 0

    /** Starts a batch of inserts: the listeners hear of them once, at [endUpdate]. */
    fun beginUpdate() {
        updates++
    }

    /** Drops all thumbnails, which load again when they show (their source changed). */
    fun fireChanged() {
        for (thumb in thumbs) {
            thumb.dispose()
        }
        for (listener in listeners) {
            listener.onModelChanged()
        }
    }

    /** Ends a batch started by [beginUpdate]. */
    fun endUpdate() {
        if (--updates == 0) {
            for (listener in listeners) {
                listener.onModelChanged()
            }
        }
    }

    /** Removes all items and their thumbnails. */
    fun clear() {
        for (thumb in thumbs) {
            thumb.removeListener(thumbListener)
            thumb.dispose()
        }
        thumbs.clear()
        val selectionDropped = selectedIndex >= 0
        selectedIndex = -1
        for (listener in listeners) {
            listener.onModelReset()
        }
        if (selectionDropped) {
            for (listener in listeners) {
                listener.onThumbnailsReloaded()
            }
        }
    }

    /** Number of thumbs that hold or load a thumbnail. */
    fun getCapacity(): Int = thumbs.count { it.getState() != Thumb.IDLE }

    /**
     * Keeps the thumbnails of the items from [first] to [last] and [margin] items around them; drops the others,
     * which load again when they show.
     */
    fun ensureLoaded(first: Int, last: Int, margin: Int) {
        for ((index, thumb) in thumbs.withIndex()) {
            if ((index < first - margin || index > last + margin) && thumb.getState() != Thumb.IDLE) {
                thumb.dispose()
            }
        }
    }

    companion object {
        /** A thumb of [model] changed ([event] says what): the listeners of the model hear of its item. */
        @JvmStatic
        internal fun handleItemText(model: ThumbModel<*>, thumb: Thumb<*>, event: String) {
            model.fireItemChanged(model.thumbs.indexOfFirst { it === thumb })
        }
    }

    private fun fireItemChanged(index: Int) {
        if (index < 0) {
            return
        }
        for (listener in listeners) {
            listener.onItemChanged(index)
        }
    }
}
