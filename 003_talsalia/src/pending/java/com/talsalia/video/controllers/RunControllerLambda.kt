/*
 * Adapts ControllerTask.execute for one task into a no-argument function.
 */
package com.talsalia.video.controllers

internal class RunControllerLambda(private val owner: ControllerTask) : () -> Unit {
    override fun invoke() {
        ControllerTask.execute(owner)
    }
}
