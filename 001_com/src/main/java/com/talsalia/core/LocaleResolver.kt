package com.talsalia.core

import java.util.Locale

/**
 * Resolves the localized [TextProvider] for the user's current locale.
 */
class LocaleResolver private constructor() {

  val currentBundle: TextProvider
    get() = TextProvider.lazyInstance

  val fallbackBundle: TextProvider
    get() = TextProvider.lazyRegistry

  val bundleName: String
    get() = currentBundle.label()

  private fun detectBundle(): TextProvider {
    val language = Locale.getDefault().language
    for (locale in Messages.availableLanguages()) {
      if (language == Locale(locale).getLanguage()) {
        return LocaleConfig(locale)
      }
    }
    return LocaleConfig(fallback)
  }

  companion object {
    private val fallback = decodeString("", 16, intArrayOf(41, 6, 66, 86, 34, 52, 15))

    /** The one resolver; [Messages] reads its texts from the bundle it names. */
    internal val resolver = LocaleResolver()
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
