package com.talsalia.core

abstract class TextProvider {
    abstract fun describe(key: MessageKey): String

    abstract fun label(): String

    companion object {
        val lazyRegistry by lazy(RegistryFactory)
        val lazyInstance by lazy(ProviderSupplier.instance)
    }
}
