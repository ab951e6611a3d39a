package com.talsalia.core.controls

/**
 * Private constructor-only class that prevents instantiation.
 */
class NoInstanceHolder3 private constructor()
