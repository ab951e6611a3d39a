/*
 * Defines a memberless class whose private constructor stops any instantiation from outside.
 */
package com.talsalia.core.controls.thumblist

class ThumbListToken private constructor()
