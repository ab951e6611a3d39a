/*
 * Shows a subscription-expired dialog whose renew button includes a formatted price, taken from
 * the given Price or, when that is null, a fixed 9.95 USD. The object is itself a function of
 * Price?, so invoke forwards to showSubscriptionExpired. The guard is checked before the dialog is
 * built and may be updated after it is shown.
 */
package com.talsalia.core

internal object ExpiredSubscriptionDialog : (Price?) -> Unit {

    // the placeholder text is kept XOR-encoded
    private val pricePlaceholder = decode("")

    private fun decode(encoded: String): String {
        val chars = encoded.toCharArray()
        for (i in chars.indices) {
            // Keys repeat every seven characters, so index 8 gets the same key as index 1.
            val key = when (i % 7) {
                0 -> 77
                1 -> 55
                2 -> 41
                3 -> 12
                4 -> 67
                5 -> 13
                else -> 45
            }
            // XOR is its own inverse, so applying the same keys again restores the input.
            chars[i] = (chars[i].code xor (60 xor key)).toChar()
        }
        return String(chars).intern()
    }

    override fun invoke(subscription: Price?) {
        showSubscriptionExpired(subscription)
    }

    fun showSubscriptionExpired(subscription: Price?) {
        verifyGuard()

        val price = if (subscription != null)
            PriceFormatter.format(subscription.amount, subscription.currency)
        else
            PriceFormatter.format(9.95f, Currency.USD)

        // With an empty placeholder the price is appended in parentheses; otherwise each
        // occurrence of the placeholder in the label is replaced by the price.
        val button = Messages.get(Labels.RENEW_SUBSCRIPTION_1_YEAR).let { if (pricePlaceholder.isEmpty()) "$it ($price)" else it.replace(pricePlaceholder, price) }

        val dlg = OptionDialog(FrameOverlay.findFrame(), button, Messages.get(Labels.CLOSE))
        dlg.callback = RefreshCallback()
        dlg.title = Messages.get(Labels.SUBSCRIPTION_EXPIRED_TITLE)
        dlg.setText(Messages.get(Labels.SUBSCRIPTION_EXPIRED_TEXT))
        dlg.setShown(true)
        if (!isActivated())
            updateGuard(arrayOfNulls(4))
    }

}
