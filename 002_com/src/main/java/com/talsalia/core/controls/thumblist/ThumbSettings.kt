package com.talsalia.core.controls.thumblist

/**
 * An empty class that cannot be constructed outside itself because its constructor is private.
 */
class ThumbSettings private constructor()
