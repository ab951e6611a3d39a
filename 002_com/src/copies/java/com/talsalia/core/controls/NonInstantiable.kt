/*
 * Defines an empty class that no code outside it can instantiate.
 */
package com.talsalia.core.controls

class NonInstantiable private constructor()
