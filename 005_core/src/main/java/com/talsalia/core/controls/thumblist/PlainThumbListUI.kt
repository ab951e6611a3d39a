/*
 * Supplies a DefaultThumbRenderer, whose deletionZone DeletableThumbList reads.
 */
package com.talsalia.core.controls.thumblist

internal class PlainThumbListUI<T> : ThumbListUI<T>() {
    override fun createRenderer(): ThumbPainter<T> {
        return DefaultThumbRenderer()
    }
}
