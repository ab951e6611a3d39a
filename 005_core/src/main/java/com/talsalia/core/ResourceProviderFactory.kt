/*
 * Supplies a LocaleConfig built from fixed text, XOR-decoded once by pairing each character with a
 * repeating seven-entry key combined with 'w'.
 */
package com.talsalia.core

internal object ResourceProviderFactory : () -> LocaleConfig {

    // Decoded once, when the object is initialized.
    private val text = "".toCharArray().let { chars ->
        CharArray(chars.size) { index ->
            val value = when (index % 7) {
                0 -> 'Z'; 1 -> 'B'; 2 -> '5'; 3 -> 'e'
                4 -> 'd'; 5 -> 'P'; else -> ':'
            }
            (chars[index].code xor (value.code xor 'w'.code)).toChar()
        }.concatToString().intern()
    }

    override fun invoke() = LocaleConfig(text)
}
