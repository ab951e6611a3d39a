/*
 * Single shared function object that builds a new TextProvider through TextProviderFactory each
 * time it is invoked.
 */
package com.talsalia.core

internal class ProviderSupplier private constructor() : () -> TextProvider {
    override fun invoke(): TextProvider {
        return TextProviderFactory.create(TextProvider)
    }

    companion object {
        val instance = ProviderSupplier()
    }
}
