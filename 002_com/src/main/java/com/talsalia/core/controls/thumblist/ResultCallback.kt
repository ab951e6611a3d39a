package com.talsalia.core.controls.thumblist

import java.awt.image.BufferedImage

/**
 * Receives the result of an image load.
 */
fun interface ResultCallback<in T> {
    fun onResult(
        item: T,
        image: BufferedImage?,
        error: Exception?
    )
}
