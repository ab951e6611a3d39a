/*
 * An empty class whose private constructor blocks instantiation from outside it.
 */
package com.talsalia.core.controls.thumblist

class ThumbConstants private constructor()
