package com.talsalia.core

import java.util.Locale

/**
 * Resolves the localized [AppConfig] for the user's current locale.
 */
class LocaleResolver private constructor() {

  val currentBundle: AppConfig
    get() = AppConfig.currentLazy().value

  val fallbackBundle: AppConfig
    get() = AppConfig.fallbackLazy().value

  val bundleName: String
    get() = currentBundle.getBundleName()

  private fun detectBundle(): AppConfig {
    val language = Locale.getDefault().language
    for (locale in LocalizedStrings.availableLanguages()) {
      if (language == Locale(locale).getLanguage()) {
        return LocaleConfig(locale)
      }
    }
    return LocaleConfig(fallback)
  }

  companion object {
    private val fallback = decodeString("", 16, intArrayOf(41, 6, 66, 86, 34, 52, 15))
    internal fun detectBundleFor(it: LocaleResolver) = it.detectBundle()
  }
}

// Decodes a string literal stored in obfuscated form.
private fun decodeString(encoded: String, key: Int, table: IntArray): String {
  val chars = encoded.toCharArray()
  for (i in chars.indices) {
    chars[i] = (chars[i].code xor (key xor table[i % table.size])).toChar()
  }
  return String(chars).intern()
}
