/*
 * Function object whose invocation stops the owner's engine through execute.
 */
package com.talsalia.core

internal class ExecuteLambda(private val owner: ControllerState) : () -> Unit {
    
    fun execute() {
        this.owner.engine.stop()
    }
    
    override fun invoke() {
        execute()
    }
}
