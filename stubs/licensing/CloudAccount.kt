// Stand-in for the cloud template account and its sync server (which can't be reached here): it answers as the
// server does for a user who is not signed in, and it refuses every sign-in. No template is kept in the cloud, nothing syncs, and the template
// limit of an account without a subscription applies. No key, date or setting changes these answers.
package licensing

object CloudAccount {
    /** Signs [user] in with [password]: always refused ([REFUSED]), whatever the name and password. */
    fun signIn(user: String, password: String): Int = REFUSED

    /** The cloud id of the saved template [name]: none (""), as nothing is synced. */
    fun cloudId(name: String): String = ""

    /** Whether the subscription expired. */
    fun subscriptionExpired(): Boolean = expired

    /** An expired subscription, as the server answers for such an account; only tests set it. */
    @Volatile
    internal var expired = false

    /** How many templates an account without a subscription (the free edition) may keep. */
    fun maxTemplateCount(): Int = FREE_TEMPLATE_COUNT

    const val FREE_TEMPLATE_COUNT = 3

    /** The server's answer to a sign-in it refuses. */
    const val REFUSED = 1
}
