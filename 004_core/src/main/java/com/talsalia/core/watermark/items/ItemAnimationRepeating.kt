package com.talsalia.core.watermark.items

/** When a fading item shows in a video: over and over, at the beginning, at the end, or both. */
enum class ItemAnimationRepeating {
    loop, beginning, end, beginningAndEnd
}
