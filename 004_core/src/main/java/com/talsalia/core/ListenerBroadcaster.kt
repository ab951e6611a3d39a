/*
 * Keeps a per-instance registry of listeners that each take a value and a message. fireEvent calls
 * them from the end of the registry's item list back to the start. The companion holds an enabled
 * flag that all instances share.
 */
package com.talsalia.core

open class ListenerBroadcaster<T> {
    companion object {
        private var enabled = false
        fun setEnabled(value: Boolean) {
            enabled = value
        }

        val isEnabled: Boolean
            get() = enabled
        val isDisabled: Boolean
            get() = !isEnabled

        init {
            if (!isDisabled) {
                setEnabled(true)
            }
        }
    }

    private val listenerList = ListenerRegistry<(T, String) -> Unit>()

    fun addListener(listener: (T, String) -> Unit) {
        listenerList.add(listener)
    }

    fun removeListener(listener: (T, String) -> Unit) {
        listenerList.remove(listener)
    }

    open fun fireEvent(t: T, message: String) {
        // When ListenerRegistry is not initialized, the loop breaks after the first call, so only
        // the last item in the list is notified.
        val notifyAll = ListenerRegistry.isInitialized()
        for (observer in listenerList.getItems().reversed()) {
            observer(t, message)
            if (!notifyAll) break
        }
    }
}
