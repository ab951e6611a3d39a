// Stand-in for the licence, edition and store servers (which can't be reached here): it answers as the servers
// do for a user who has bought nothing. No key, date or setting changes these answers.
package licensing

object LicenseServer {
    /** The edition the user has paid for: none, so the free edition. */
    const val FREE_EDITION = 1

    /** Activates licence [key]: always refused (null). */
    fun activate(key: String): Int? = null

    /** The edition of the user's licence: the free edition. */
    fun edition(): Int = FREE_EDITION

    /** Buys edition [edition] in the store: the purchase is not made (unpaid). */
    fun purchase(edition: Int): Boolean = false
}
