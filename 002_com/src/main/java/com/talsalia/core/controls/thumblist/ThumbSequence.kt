package com.talsalia.core.controls.thumblist

/**
 * A source of items with a known size.
 */
interface ThumbSequence<out T> {

    val size: Int

    val next: T
}
