/*
 * Factory that builds a new PageAction for its owner on each call, labelled with the localized
 * add-group-item text.
 */
package com.talsalia.core

internal class AddGroupItemProvider(
  private val owner: ActionContext
) : () -> PageAction {

  override fun invoke(): PageAction =
    PageAction(owner, Messages.get(Labels.EDIT_TEMPLATE_ADD_GROUP_ITEM))

}
