package com.talsalia.core.controls.thumblist

import com.talsalia.core.ListenerBroadcaster
import com.talsalia.core.lnf.scaleValue
import org.jdesktop.core.animation.timing.Animator
import org.jdesktop.core.animation.timing.TimingSource
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource
import java.awt.image.BufferedImage
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

/**
 * One item of a [ThumbList]: loads its thumbnail through the list's [ThumbTaskQueue] when it is painted, and
 * animates its hover highlight. Each change is sent to the listeners (the [ThumbModel]) so the cell repaints.
 */
open class Thumb<T>(private val worker: ThumbTaskQueue<T>, private val item: T) : ListenerBroadcaster<Thumb<T>>() {
    /** The highlight level the animation runs towards: 1 hovered, 0 not. */
    var position = 0f
        private set

    private var alpha = 0f
    private var animator: Animator? = null

    private var state = IDLE
    private var image: BufferedImage? = null
    private var imageSize = 0
    private var requestedSize = 0
    private var result: RenderResult? = null
    private var request = 0

    fun getItem(): T = item

    /** [IDLE], [LOADING], [LOADED], [RELOADING] (a thumbnail shows while one of another size loads) or [FAILED]. */
    fun getState(): Int = state

    /** The highlight level shown now: above 0 hovered, below 0 pressed. */
    fun getAlpha(): Float = alpha

    /**
     * The thumbnail, or null while there is none. Starts loading it, or loading it again when the list now wants
     * another size.
     */
    fun getImage(): BufferedImage? {
        val size = scaleValue(worker.listener?.getColumns() ?: 0)
        if (size > 0) {
            when (state) {
                IDLE -> load(size)
                LOADED -> if (size != imageSize) load(size)
                LOADING, RELOADING, FAILED -> if (size != requestedSize) load(size)
            }
        }
        return image
    }

    /** Lets the highlight run towards [target] from where it is now. */
    fun setHover(target: Float) {
        if (target == position) {
            return
        }
        position = target
        animateFrom(alpha)
    }

    /** Starts the highlight at [start] (-1 is the pressed look) and lets it run back to [position]. */
    fun setSelected(start: Float) {
        animateFrom(start)
    }

    /** Shows the highlight at [value]; called by the animation. */
    fun updatePosition(value: Float) {
        if (alpha != value) {
            alpha = value
            fireEvent(this, HOVER_CHANGED)
        }
    }

    /** Drops the thumbnail and the tasks still queued for it; the thumbnail loads again when painted. */
    fun dispose() {
        cancelTasks()
        request++
        image = null
        imageSize = 0
        requestedSize = 0
        state = IDLE
        animator?.cancel()
        animator = null
        alpha = position
    }

    private fun load(size: Int) {
        cancelTasks()
        val ticket = ++request
        val callback = ResultCallback<T> { _, loaded, error -> deliver(ticket, size, loaded, error) }
        val created = worker.createTask(item, size, callback)
        if (created == null) {
            // The queue does not take it now (for example the item scrolled away): try again on the next paint.
            requestedSize = 0
            return
        }
        result = created
        requestedSize = size
        state = if (image == null) LOADING else RELOADING
    }

    private fun deliver(ticket: Int, size: Int, loaded: BufferedImage?, error: Exception?) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater { deliver(ticket, size, loaded, error) }
            return
        }
        if (ticket != request) {
            return // answer to a request that was cancelled or replaced
        }
        result = null
        if (loaded != null && error == null) {
            image = loaded
            imageSize = size
            state = LOADED
        } else if (image != null) {
            imageSize = size // keep the older thumbnail rather than ask again and again
            state = LOADED
        } else {
            state = FAILED
        }
        fireEvent(this, IMAGE_CHANGED)
    }

    private fun cancelTasks() {
        val queued = result ?: return
        result = null
        worker.cancelTasks(queued)
    }

    private fun animateFrom(start: Float) {
        animator?.cancel()
        animator = null
        updatePosition(start)
        if (start == position) {
            return
        }
        val next = Animator.Builder(timingSource)
            .setDuration(ANIMATION_MILLIS, TimeUnit.MILLISECONDS)
            .addTarget(ValueAnimationListener(start, this))
            .build()
        animator = next
        next.start()
    }

    companion object {
        const val IDLE = 0
        const val LOADING = 1
        const val LOADED = 2
        const val RELOADING = 3
        const val FAILED = 4

        /** Event sent when the thumbnail or the loading state changed. */
        const val IMAGE_CHANGED = "image"

        /** Event sent when the highlight level changed. */
        const val HOVER_CHANGED = "hover"

        private const val ANIMATION_MILLIS = 150L

        private val timingSource: TimingSource by lazy {
            SwingTimerTimingSource().also { it.init() }
        }
    }
}
