/*
 * Lets the owner's action handler be run as a plain no-argument function.
 */
package com.talsalia.core

/**
 * 执行面板动作处理器的回调
 */
internal class ActionCallback(private val owner: WatermarkPanel) : () -> Unit {
    override fun invoke() {
        owner.actionHandler().perform()
    }
}
