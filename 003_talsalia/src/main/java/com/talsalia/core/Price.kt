package com.talsalia.core

/** A price the store quotes: [amount] in [currency]. */
class Price(val amount: Float, val currency: Currency)

/** The currencies of the store's prices. */
enum class Currency {
    USD,
}
