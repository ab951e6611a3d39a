/*
 * Shows the expired-subscription dialog: prepares the window manager, builds a renew label from
 * the quote's price, then opens a two-option dialog on the frame found by FrameOverlay.
 */
package com.talsalia.core

// Builds and shows the subscription-expired dialog, falling back to a price
// of 9.95 USD when no quote is given.
internal class ExpiredDialogHandler : (PriceQuote?) -> Unit {

    override fun invoke(quote: PriceQuote?) {
        WindowManager.prepare()
        val template = ResourceStrings.get(ResourceKey.RENEW_SUBSCRIPTION_1_YEAR)
        val renewLabel = template.replace(
            oldValue = pricePlaceholder,
            newValue = if (quote != null) PriceFormatter.format(quote.amount, quote.currency) else PriceFormatter.format(9.95f, CurrencyCode.USD),
            ignoreCase = false
        )
        val parent = FrameOverlay.findFrame()
        // The renew option comes first and Close second.
        val options = arrayOf(renewLabel, ResourceStrings.get(ResourceKey.CLOSE))
        val dlg = Dialogs(parent, options)
        dlg.closeAction = DismissRunnable()
        dlg.setTitle(ResourceStrings.get(ResourceKey.SUBSCRIPTION_EXPIRED_TITLE))
        dlg.setMessage(ResourceStrings.get(ResourceKey.SUBSCRIPTION_EXPIRED_TEXT))
        // Made visible only after its close action, title and message are set.
        dlg.setShown(true)
        if (!AppState.isActive) {
            WindowManager.report("")
        }
    }

    companion object {
        /**
         * Exposes instance to Java as a plain static field.
         */
        @JvmField
        val instance = ExpiredDialogHandler()

        private const val pricePlaceholder = ""
    }

}
