/*
 * Builds an AddTextItemAction for the given ActionContext, labelled with the text Messages returns
 * for Labels.EDIT_TEMPLATE_ADD_TEXT_ITEM.
 */
package com.talsalia.core

internal class AddTextItemFactory(private val actionContext: ActionContext) : () -> AddTextItemAction {
  override fun invoke(): AddTextItemAction {
    val text = Messages.get(Labels.EDIT_TEMPLATE_ADD_TEXT_ITEM)
    return AddTextItemAction(actionContext, text)
  }
}
