package com.talsalia.core.controls.thumblist

/**
 * Factory that creates [DeletableThumb]s for a thumblist.
 *
 * <p>Type parameter: T specifies concrete item type.</p>
 */
internal class ThumbModelImpl<T>(
    worker: ThumbTaskQueue<T>) : ThumbModel<T>(worker) {
    protected override fun createItem(obj: T): Thumb<T> {
        return DeletableThumb<T>(getWorker(), obj)
    }
}
