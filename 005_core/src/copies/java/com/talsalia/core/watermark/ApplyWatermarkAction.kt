/*
 * When invoked, passes its stored option set to the processor's execute method.
 */
package com.talsalia.core.watermark

class ApplyWatermarkAction(
    private val processor: Operation,
    private val item: OptionSet
) : () -> Unit {

    fun runAction() {
        processor.execute(item)
    }

    override fun invoke() {
        runAction()
    }
}
