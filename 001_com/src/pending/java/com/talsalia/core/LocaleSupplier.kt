package com.talsalia.core

internal object LocaleSupplier : ()-> AppConfig {
  override fun invoke(): AppConfig = LocaleResolver.detectBundleFor(AppConfig.resolver)
}
