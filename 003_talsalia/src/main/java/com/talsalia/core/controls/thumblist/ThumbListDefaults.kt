/*
 * Declares an empty class with a private constructor, so outside code cannot instantiate it.
 */
package com.talsalia.core.controls.thumblist

class ThumbListDefaults private constructor()
