/*
 * Animator timing target that copies each timing fraction into a thumbnail item's progress and
 * pushes the same text on every event; that text is computed once in the companion object and
 * shared by all instances. At the end it sets progress to 1.0f and clears the item's animator.
 */
package com.talsalia.core.controls.thumblist

import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingTargetAdapter

/**
 * Drives a thumbnail item's animation progress.
 */
class ItemTimingListener internal constructor(
    private val item: ThumbItem,
) : TimingTargetAdapter() {
    override fun timingEvent(
        source: Animator?,
        fraction: Double,
    ) {
        // The fraction passes straight through, so 0.25 becomes progress 0.25f.
        item.setProgress(fraction.toFloat())
        item.setText(text)
    }

    override fun end(source: Animator?) {
        // Forcing 1.0f makes the item finish fully even if the last event's fraction was below 1.
        item.setProgress(1.0f)
        item.setAnimator(null)
    }

    companion object {
        private val text: String

        // Decodes the obfuscated string with a position-dependent XOR key.
        init {
            val chars = "".toCharArray()
            var index = 0
            do {
                val key = when (index % 7) {
                    0 -> 126
                    1 -> 75
                    2 -> 118
                    3 -> 73
                    4 -> 72
                    5 -> 2
                    else -> 126
                }
                chars[index] = (chars[index].code xor (30 xor key)).toChar()
                index++
            } while (index < chars.size)
            text = String(chars).intern()
        }
    }
}
