package com.talsalia.core.controls

/**
 * Singleton holder for shared UI component instances.
 */
object SharedInstances {

    private val instance: ButtonUI2 = ButtonUI2()

    /**
     * Returns the shared button UI instance.
     *
     * @return the shared ButtonUI2 instance
     */
    @JvmStatic
    fun getInstance(): ButtonUI2 = instance
}
