/*
 * Supplies a new TextItem for the owner on each call, labelled with the localized add-text-item
 * string.
 */
package com.talsalia.core

internal class AddTextItemProvider(private val owner: ControllerState) : () -> TextItem {
    override fun invoke(): TextItem {
        val addTextItemLabel = LocalizedStrings.get(EditTemplateKeys.EDIT_TEMPLATE_ADD_TEXT_ITEM)
        return TextItem(owner, addTextItemLabel)
    }
}
