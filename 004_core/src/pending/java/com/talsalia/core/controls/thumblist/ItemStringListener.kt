package com.talsalia.core.controls.thumblist

internal class ItemStringListener(
    private val adapter: ThumbAdapter,
) : (ThumbItem, String) -> Unit {
    override fun invoke(item: ThumbItem, text: String) {
        ThumbAdapter.handleItemText(adapter, item, text)
    }
}
