/*
 * Holds only a private no-argument constructor, so no code outside can create instances.
 */
package com.talsalia.core.controls.thumblist

class ThumbListMarker private constructor()
