package com.talsalia.core

import java.util.Locale
import java.util.ResourceBundle

/**
 * The program's texts, read from the resource `com/talsalia/core/labels.properties` (English), or from
 * `labels_<language>.properties` when [LocaleResolver] picks the language of the system.
 */
object Messages {
    /** Name of the resource bundle of the texts in no particular language (English). */
    internal const val BUNDLE_NAME = "com.talsalia.core.labels"

    private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(LocaleResolver.resolver.bundleName) }

    /** The languages (ISO 639 codes) that have their own texts, `labels_<language>.properties`. */
    @JvmStatic
    fun availableLanguages(): List<String> = Locale.getISOLanguages().filter {
        Messages::class.java.getResource("/" + BUNDLE_NAME.replace('.', '/') + "_" + it + ".properties") != null
    }

    /** The text of [key]; the key's name when the table lacks it. */
    @JvmStatic
    fun get(key: Labels): String = if (bundle.containsKey(key.name)) bundle.getString(key.name) else key.name
}
