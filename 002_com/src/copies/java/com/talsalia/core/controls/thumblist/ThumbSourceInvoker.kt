/*
 * A function object that returns host.createWorkItem() each time it is invoked.
 */
package com.talsalia.core.controls.thumblist

private class ThumbSourceInvoker(
    private val host: ListUI
) : () -> ThumbWorkItem {

    override fun invoke(): ThumbWorkItem = host.createWorkItem()
}
