package com.talsalia.core.watermark

/**
 * Passes the current value of [target] to the owner's listener, if there is one.
 */
internal class NotifyAction(private val owner: ItemOwner, private val target: ItemSettings) : () -> Unit {
    fun notifyTarget() {
        val m = owner.listener()
        m?.update(target.value())
    }

    override fun invoke() {
        notifyTarget()
    }
}
