package com.talsalia.core.watermark.items

/** The animation of an item in a video: none, or fading in and out. */
enum class ItemAnimationType {
    none, fading
}
