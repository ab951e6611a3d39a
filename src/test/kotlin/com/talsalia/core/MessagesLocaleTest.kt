package com.talsalia.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.Locale

/** The UI language: [Messages] reads the bundle [LocaleResolver] picks for the system locale. */
class MessagesLocaleTest {
    @Test
    fun aSystemLanguageWithoutTextsFallsBackToEnglish() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMAN)
            val texts = LocaleResolver.detectBundleFor(LocaleResolver.resolver)
            assertEquals(Messages.BUNDLE_NAME, texts.label())
            assertEquals("Cancel", texts.describe(Labels.CANCEL))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
