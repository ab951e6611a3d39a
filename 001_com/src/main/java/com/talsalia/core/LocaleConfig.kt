package com.talsalia.core

import java.util.ResourceBundle

/** The texts of one UI [language] (an ISO 639 code); the empty code stands for the base texts, in English. */
class LocaleConfig(private val language: String) : TextProvider() {
    private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(label()) }

    /** The text of [key] in this language; the key's name when the bundle lacks it. */
    override fun describe(key: Labels): String = if (bundle.containsKey(key.name)) bundle.getString(key.name) else key.name

    /** The name of the resource bundle of this language. */
    override fun label(): String = if (language.isEmpty()) Messages.BUNDLE_NAME else Messages.BUNDLE_NAME + "_" + language
}
