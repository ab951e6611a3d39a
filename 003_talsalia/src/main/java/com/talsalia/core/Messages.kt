package com.talsalia.core

import java.util.ResourceBundle

/** The program's texts, read from the resource `com/talsalia/core/labels.properties`. */
object Messages {
    private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("com.talsalia.core.labels") }

    /** The text of [key]; the key's name when the table lacks it. */
    @JvmStatic
    fun get(key: Labels): String = if (bundle.containsKey(key.name)) bundle.getString(key.name) else key.name
}
