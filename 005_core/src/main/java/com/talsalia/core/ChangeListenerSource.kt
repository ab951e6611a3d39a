/*
 * Registers and removes listeners called with a changed value and string.
 */
package com.talsalia.core

public interface ChangeListenerSource<T> {
    public fun addChangeListener(listener: (T, String) -> Unit)

    public fun removeChangeListener(listener: (T, String) -> Unit)
}
