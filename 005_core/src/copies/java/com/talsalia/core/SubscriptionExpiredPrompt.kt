/*
 * Opens a subscription-renewal dialog showing a price, then resets ThumbListState if the
 * application state flags were null.
 */
package com.talsalia.core

class SubscriptionExpiredPrompt : (Price?) -> Unit {
    private val placeholder = ""
    override fun invoke(price: Price?) {
        // The flags are read before the dialog is built and opened, and that earlier value drives
        // the final check.
        val flags = Application.stateFlags()

        // With a null price, the message shows a fixed USD amount instead of the caller's price.
        val prompt = MessageDialog(OverlayHost.findFrame(), arrayOf(Strings.get(MessageKey.RENEW_YOUR_SUBSCRIPTION).replace(placeholder, if (price != null) PriceFormatter.format(price.amount(), price.currency()) else PriceFormatter.format(9.95f, Currency.USD), false), Strings.get(MessageKey.CLOSE))).apply {
            onClose = CloseListener()
            setTitleText(Strings.get(MessageKey.SUBSCRIPTION_EXPIRED_TITLE))
            setMessageText(Strings.get(MessageKey.SUBSCRIPTION_EXPIRED_TEXT))
        }

        prompt.open(true)

        if (flags == null) {
            ThumbListState.update(arrayOfNulls<String>(2))
        }
    }
}
