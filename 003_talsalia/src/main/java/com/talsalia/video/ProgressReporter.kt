package com.talsalia.video

import kotlin.jvm.internal.Ref

private class ProgressReporter(val progressCallback: (Int) -> Unit,
                               private val startProgress: Ref.IntRef, private val span: Int,
                               private val completedFlag: Ref.BooleanRef, val isCancelled: () -> Boolean):
    (Int) -> Boolean {
    override fun invoke(p1: Int): Boolean {
        progressCallback(startProgress.element + span * p1 / 100)
        completedFlag.element = true
        return !isCancelled()
    }
}
