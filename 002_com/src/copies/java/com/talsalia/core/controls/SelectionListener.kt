/*
 * Rebuilds the owner's items on every notification, ignoring sender and property.
 */
package com.talsalia.core.controls

internal class SelectionListener(private val owner: PageThumbList) : (Any?, String) -> Unit {
    override fun invoke(sender: Any?, property: String) {
        owner.populateItems()
    }
}
