/*
 * An empty class whose private constructor prevents instances from being created outside the
 * class.
 */
package com.talsalia.core.controls.fontthumblist

class NonInstantiable private constructor()
