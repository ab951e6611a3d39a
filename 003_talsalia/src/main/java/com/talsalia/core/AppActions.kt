package com.talsalia.core

import licensing.CloudAccount
import licensing.LicenseServer
import java.awt.Color
import java.util.Locale
import javax.swing.SwingUtilities

/**
 * The account and the store: signing in, the price of a renewal, and the renewal offered when the subscription
 * expired.
 */
object AppActions {
    /** The store's price list and the one-year subscription in it. */
    private const val PRICES = "subscription"
    private const val ONE_YEAR = "1-year"

    /** Signs [user] in with [password] at the account server; its answer ([LoginDialog.SIGNED_IN] when accepted). */
    @JvmStatic
    fun validate(user: String, password: String): Int = CloudAccount.signIn(user, password)

    /** What the store needs to quote a price for the user: the user's locale. */
    fun currentQuery(): String = Locale.getDefault().toLanguageTag()

    /** The price of [name] in the store's list [path] for [query]; throws when the store can't be asked. */
    fun loadPrice(path: String, name: String, query: String): Price {
        val quote = LicenseServer.price(path, name, query)
        return Price(quote.first, Currency.valueOf(quote.second))
    }

    /**
     * Tells that the subscription expired and offers to renew it, at the price the store quotes (looked up on a
     * worker thread); when the price can't be had, the dialog's own price.
     */
    fun offerRenewal() {
        Thread {
            try {
                AsyncLoadTask(PRICES, ONE_YEAR, ExpiredSubscriptionDialog)()
            } catch (e: Exception) {
                SwingUtilities.invokeLater { ExpiredSubscriptionDialog(null) }
            }
        }.start()
    }
}

/** The store's renewal: orders [edition] again; says so when the store doesn't report it paid. */
object Dispatcher {
    fun dispatch(edition: Int) {
        if (!LicenseServer.purchase(edition)) {
            OptionDialog.show(Messages.get(Labels.SUBSCRIPTION_EXPIRED_TITLE), Messages.get(Labels.UPGRADE_NOT_COMPLETED))
        }
    }
}

/** The account's subscription and the edition badges of what it lacks. */
object AppGuard {
    /** The edition a subscription gives: the full one. */
    val current: Int get() = Licensing.HIGHEST_EDITION

    /** The badges on the thumbnails of templates that need an edition the program doesn't run as. */
    val labels = EditionLabels

    object EditionLabels {
        /** Whether something that needs [edition] is badged: when the current edition locks it. */
        fun hasLabel(edition: Int): Boolean = Licensing.edition.isLocked(edition)

        /** The badge's text: the edition needed. */
        fun text(edition: Int): String = String.format(Messages.get(Labels.EDITION_BADGE), edition)

        fun color(edition: Int): Color = BADGE_COLOR

        private val BADGE_COLOR = Color(255, 204, 0)
    }
}
