/*
 * Exposes a list only through size, index, emptiness and iteration calls, holding the given list
 * itself, so later changes to it show through.
 */
package com.talsalia.core

/**
 * 只读 List 包装器（零拷贝）
 * 包装 List，只暴露只读方法
 */
class ReadOnlyList<T>(private val items: List<T>) : Iterable<T> {

    fun size() = items.size

    fun get(index: Int) = items[index]

    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    override fun iterator(): Iterator<T> = items.iterator()
}
