package com.talsalia.core.controls

/**
 * Private constructor-only class that prevents instantiation.
 */
class NoInstanceHolder1 private constructor()
