/*
 * Declares a class with only a private constructor, preventing outside instantiation.
 */
package com.talsalia.core.watermark.items

class NonInstantiable private constructor()
