/*
 * Maps a sub-task's percent into its share of overall progress, marks that a report arrived, and
 * reports whether work may continue.
 */
package com.talsalia.video

import kotlin.jvm.internal.Ref

private class ProgressReporter(val progressCallback: (Int) -> Unit,
                               private val startProgress: Ref.IntRef, private val span: Int,
                               private val completedFlag: Ref.BooleanRef, val isCancelled: () -> Boolean):
    (Int) -> Boolean {
    override fun invoke(percent: Int): Boolean {
        // Multiplying before dividing keeps precision: start 20, span 50, percent 40 gives 20 +
        // 2000 / 100 = 40.
        progressCallback(startProgress.element + span * percent / 100)
        // Set on every call, so the shared flag stays true afterwards.
        completedFlag.element = true
        return !isCancelled()
    }
}
