package com.talsalia.core.controls.thumblist

/** A [Thumb] with a delete button; knows whether the mouse is over that button. */
open class DeletableThumb<T>(worker: ThumbTaskQueue<T>, item: T) : Thumb<T>(worker, item) {
    /** True while the mouse is over the delete button of this thumb. */
    var isInDeletionZone = false
        set(value) {
            if (field != value) {
                field = value
                fireEvent(this, DELETION_ZONE_CHANGED)
            }
        }

    companion object {
        /** Event sent when the mouse entered or left the delete button. */
        const val DELETION_ZONE_CHANGED = "deletionZone"
    }
}
