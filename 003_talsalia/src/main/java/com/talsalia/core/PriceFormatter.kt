package com.talsalia.core

import java.text.NumberFormat

/** Writes prices for the user's locale. */
object PriceFormatter {
    /** [amount] in [currency] as written where the user lives (e.g. "$9.95"). */
    fun format(amount: Float, currency: Currency): String {
        val format = NumberFormat.getCurrencyInstance()
        format.currency = java.util.Currency.getInstance(currency.name)
        return format.format(amount.toDouble())
    }
}
