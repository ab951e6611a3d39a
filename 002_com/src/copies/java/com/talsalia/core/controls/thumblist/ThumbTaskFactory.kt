/*
 * A ListModel whose createTask wraps each item in a ThumbImageTask using the executor.
 */
package com.talsalia.core.controls.thumblist

private class ThumbTaskFactory<T>(
    executor: ThumbExecutor<T>
) : ListModel<T>(executor) {
    override fun createTask(item: T): ThumbItem<T> =
        ThumbImageTask(executor, item)
}
