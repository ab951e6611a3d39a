// Stand-in for the licence, edition and store servers (which can't be reached here): it answers as the servers
// do for a user who has bought nothing, and the store's price list can't be reached. No key, date or setting
// changes these answers.
package licensing

import java.io.IOException

object LicenseServer {
    /** The edition the user has paid for: none, so the free edition. */
    const val FREE_EDITION = 1

    /** The edition of the user's licence: the free edition. */
    fun edition(): Int = FREE_EDITION

    /** Buys edition [edition] in the store: the purchase is not made (unpaid). */
    fun purchase(edition: Int): Boolean = false

    /** The price (amount, currency code) of [name] in the store's list [path] for [query]: the store can't be reached. */
    fun price(path: String, name: String, query: String): Pair<Float, String> =
        throw IOException("The store can't be reached.")
}
