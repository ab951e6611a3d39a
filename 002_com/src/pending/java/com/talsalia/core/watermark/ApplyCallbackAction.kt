package com.talsalia.core.watermark

/** Passes the template's current value to the presenter's listener, if there is one. */
internal class ApplyCallbackAction(
    private val presenter: Presenter, private val template: TemplateStore
) : () -> Unit
{
    override fun invoke() {
        presenter.listener?.onChanged(template.value)
    }
}
