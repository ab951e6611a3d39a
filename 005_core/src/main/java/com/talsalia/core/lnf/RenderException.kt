package com.talsalia.core.lnf

/** Reported when an image can't be drawn at the display scale. */
class RenderException(cause: Throwable) : RuntimeException(cause)
