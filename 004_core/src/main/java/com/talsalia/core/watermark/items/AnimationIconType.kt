package com.talsalia.core.watermark.items

/** What [AnimationIcon] shows: nothing, a dashed circle (no animation), a solid disc or a light disc (fading). */
enum class AnimationIconType {
    invisible, none, solid, fading
}
