package com.talsalia.core.controls.thumblist

/**
 * Factory that creates [ThumbItem]s for a thumblist.
 *
 * <p>Type parameter: T specifies concrete item type.</p>
 */
internal class ThumbItemFactory<T>(
    worker: ThumbListWorker<T>) : ThumbItemFactoryBase<T>(worker) {
    protected override fun createItem(obj: T): ThumbItem<T> {
        return ThumbItemImpl<T>(getWorker(), obj)
    }
}
