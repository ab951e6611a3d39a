/*
 * Callable action that passes its stored flags to the host's update on each invoke.
 */
package com.talsalia.core.watermark

internal class WatermarkAction(private val host: WatermarkHost, private val arg: Flags) :
    () -> Unit {
    override fun invoke() {
        host.update(arg)
    }
}
