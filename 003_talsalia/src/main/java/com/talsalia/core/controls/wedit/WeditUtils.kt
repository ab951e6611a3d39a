/*
 * Declares a class whose only constructor is private, so it is never instantiated.
 */
package com.talsalia.core.controls.wedit

class WeditUtils private constructor()
