package com.talsalia.core

private class AddGroupItemProvider(
  private val owner: TemplatePage
) : () -> PageAction {

  /**
   * Each call creates a new PageAction for the owner page.
   */
  override fun invoke(): PageAction =
    PageAction(owner, localize(MessageKey.EDIT_TEMPLATE_ADD_GROUP_ITEM))

}
