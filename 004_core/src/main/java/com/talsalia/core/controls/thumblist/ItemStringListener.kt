/*
 * Function object that forwards each item-and-text callback to ThumbModel.handleItemText with the
 * bound model.
 */
package com.talsalia.core.controls.thumblist

internal class ItemStringListener(
    private val adapter: ThumbModel<*>,
) : (Thumb<*>, String) -> Unit {
    override fun invoke(item: Thumb<*>, text: String) {
        ThumbModel.handleItemText(adapter, item, text)
    }
}
