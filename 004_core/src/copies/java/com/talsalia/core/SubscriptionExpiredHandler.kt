/*
 * Handles an expired subscription. It resets the UI state, builds a renewal option showing the
 * plan's price, and shows a titled dialog with that option and a close option. Once the dialog has
 * been shown, it sets UI flags, but only while broadcasting is enabled.
 */
package com.talsalia.core

internal object SubscriptionExpiredHandler : (PriceInfo?) -> Unit {
    private val pricePlaceholder = ""

    override fun invoke(subscriptionPlan: PriceInfo?) {
        // show info dialog
        UiState.reset()
        val timespan = MessageKey.RENEW_SUBSCRIPTION_1_YEAR.localized()
        // With a null plan the price falls back to 9.95 in USD; otherwise the plan's own price and
        // currency are formatted.
        val purchasePrice = subscriptionPlan?.run { AppCommands.formatPrice(price, currency) } ?: AppCommands.formatPrice(9.95f, CurrencyCode.USD)
        val infoText = timespan.replace(pricePlaceholder, purchasePrice)
        val parent = findFrame()
        // The options are ordered with the renewal text first and the close label second.
        val dialog = OptionDialog(parent, arrayOf(infoText, MessageKey.CLOSE.localized()))
        dialog.dismissAction = ExpiredDialogAction()
        dialog.setTitleText(MessageKey.SUBSCRIPTION_EXPIRED_TITLE.localized())
        dialog.setMessageText(MessageKey.SUBSCRIPTION_EXPIRED_TEXT.localized())
        dialog.display(true)
        // When ListenerBroadcaster is disabled, the flags stay as they were.
        if (!ListenerBroadcaster.isDisabled) {
            UiState.setFlags(IntArray(5))
        }
    }
}
