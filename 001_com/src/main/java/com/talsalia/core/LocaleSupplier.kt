/*
 * Each call returns a new LocaleConfig from the shared resolver's locale detection.
 */
package com.talsalia.core

internal object LocaleSupplier : ()-> TextProvider {
  override fun invoke(): TextProvider = LocaleResolver.detectBundleFor(LocaleResolver.resolver)
}
