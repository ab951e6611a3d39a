package com.talsalia.core.controls

/**
 * class that may not be instantiated from outside
 */
class NonInstantiable private constructor()
