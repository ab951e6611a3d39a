/*
 * Produces a fresh ResetAction for the owning TemplateEditor, labelled with a localized text, on
 * each invocation.
 */
package com.talsalia.core

private class TextItemFactory(owner: TemplateEditor) : () -> ResetAction {
    private val owner: TemplateEditor = owner

    public override fun invoke(): ResetAction {
        return ResetAction(owner, Strings.localized(AppConstants.EDIT_TEMPLATE_ADD_TEXT_ITEM))
    }
}
