/*
 * Base for providers that turn Labels keys into text and give a label, with two lazily created
 * shared instances.
 */
package com.talsalia.core

abstract class TextProvider {
    abstract fun describe(key: Labels): String

    abstract fun label(): String

    companion object {
        val lazyRegistry by lazy(ResourceProviderFactory)
        val lazyInstance by lazy(LocaleSupplier)
    }
}
