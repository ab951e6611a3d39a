package com.talsalia.core.controls.thumblist

/**
 * Holds no members, and the private constructor stops outside code from creating instances.
 */
class ThumbDefaults private constructor()
