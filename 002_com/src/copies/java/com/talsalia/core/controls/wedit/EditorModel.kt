/*
 * Keeps the editing state for one watermark document's preview: the current image file, its
 * attributes and source bitmap, the watermark items shown for that file, and the selected item.
 * loadFile opens an image and passes it to reload. reload saves pending per-file edits, settles
 * any render in flight, swaps the bitmap, rebuilds the item list from the document and rescales
 * item layouts to the new image size. getPreviewImage returns a cached preview, renders on the
 * calling thread, or schedules an ImageWorker whose callback replaces the cache. State changes go
 * out through AppState.fireChange with string event keys, and item changes are forwarded the same
 * way.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.AppState
import com.talsalia.core.FileListing
import com.talsalia.core.watermark.WatermarkDocument
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.ItemsEvent
import com.talsalia.core.watermark.WatermarkRenderer2
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.core.imaging.Attributes
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.ImageLoader
import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.reportException
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.util.Vector
import javax.imageio.IIOException
import javax.swing.Timer

/**
 * Registers itself as a listener on the document at construction, so item events arrive from then
 * on.
 */
open class EditorModel(private val project: WatermarkDocument) : AppState<EditorModel>(), WatermarkListener {

    var isEnabled: Boolean = true
        private set

    var isLocked: Boolean = true
        private set

    var selectedItem: WatermarkItem? = null
        private set

    /**
     * Last finished preview, at the size of the request that produced it; replaced by onWorkerDone
     * or a synchronous render and flushed by reload.
     */
    private var cachedImage: BufferedImage? = null
    open var settings: Attributes = Attributes()
        protected set
    private var filePath: String = ""
    private var source: FreeImageBitmap? = null
    /**
     * The one pending render; onWorkerDone discards results from any worker no longer held here.
     */
    private var worker: ImageWorker? = null

    var isPainting: Boolean = false
        private set

    /**
     * Delays starting the worker by one second while an older preview can still be shown.
     */
    private var timer: Timer? = null
    /**
     * Filled by rebuildItems from project.itemsFor(filePath); each entry carries a forwardChange
     * listener.
     */
    var items: List<WatermarkItem> = Vector()
        get() {
            return field
        }
        private set
    /**
     * Copies of the items as loaded for a file other than the first source; saveDocument compares
     * against them to skip saving unchanged items.
     */
    private var snapshot: List<WatermarkItem>? = null

    init {
        project.addListener(this)
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setLocked(locked: Boolean) {
        isLocked = locked
    }

    fun setSelectedItem(item: WatermarkItem?) {
        // Same object: no change and no event.
        if (selectedItem === item) return
        // The item is kept as given when ItemLookup.containsSame accepts it; otherwise the match
        // from ItemLookup.findEqual is stored, and no match throws IllegalArgumentException.
        selectedItem = if (item == null || ItemLookup.containsSame(items, item)) item
            else ItemLookup.findEqual(items, item) ?: throw IllegalArgumentException(decode(441, -15055))
        notifyChanged(decode(443, -20307))
    }

    fun getFilePath(): String = filePath

    fun loadFile(location: String) {
        val selectedSource = openImage(location)
        reload(location, ImageLoader.readAttributes(location, selectedSource), selectedSource)
    }

    fun setPainting(painting: Boolean) {
        if (isPainting == painting) return
        isPainting = painting
        notifyChanged(decode(440, 853))
    }

    /**
     * Zero width means no image attributes are loaded, and getPreviewImage then returns null.
     */
    val isBlank: Boolean
        get() = settings.width == 0

    fun getSize(): Dimension = Dimension(settings.width, settings.height)

    fun indexOfSelected(): Int = items.indexOf(selectedItem)

    fun selectIndex(index: Int) {
        val list = items
        // Out-of-range indexes, such as the -1 from indexOfSelected, clear the selection instead
        // of throwing.
        if (index < 0 || index >= list.size) {
            setSelectedItem(null)
            return
        }
        setSelectedItem(list[index])
    }

    protected fun releaseCachedImage() {
        cachedImage?.flush()
        cachedImage = null
    }

    /**
     * May return a preview of another size, or null, while a render for the requested size is
     * pending.
     */
    fun getPreviewImage(size: Dimension, renderAsync: Boolean): BufferedImage? {
        if (isBlank) return null

        val cached = cachedImage
        if (cached != null && cached.width == size.width && cached.height == size.height) {
            return cachedImage
        }

        val workersize = worker?.targetSize()
        // A worker already targets this size: async callers get the old cache, sync callers start
        // a delayed worker at once and block on its result.
        if (workersize == size) {
            if (renderAsync) {
                return cachedImage
            }
            val activeWorker = worker
            if (activeWorker != null) {
                if (timer?.isRunning == true) {
                    timer?.stop()
                    timer = null
                    activeWorker.execute()
                }
                val output = activeWorker.get()
                if (output != null) return output
            }
            return cachedImage
        }

        // New size: the pending timer and worker are dropped; with worker nulled, a cancelled
        // render that still finishes is ignored by onWorkerDone.
        timer?.stop()
        timer = null

        worker?.cancel(false)
        worker = null

        // Renders on the calling thread; after an IIOException the previous cache is returned
        // unchanged.
        if (!renderAsync) {
            try {
                cachedImage = createWorker(size).doInBackground()
            } catch (e: IIOException) {
                reportException(e)
            }
            return cachedImage
        }

        worker = createWorker(size)
        // Nothing to show meanwhile, so rendering starts immediately.
        if (cachedImage == null) {
            worker?.execute()
            return cachedImage
        }

        // Resizing from 800x600 to 820x610 within a second stops the first timer and cancels its
        // worker above, so only the last size renders.
        val newTimer = Timer(1000) {
            worker?.execute()
        }
        timer = newTimer
        newTimer.isRepeats = false
        timer?.start()

        return cachedImage
    }

    /**
     * Passes onWorkerDone as the completion callback; subclasses may supply another worker.
     */
    protected open fun createWorker(size: Dimension): ImageWorker {
        return ImageWorker(size, source, ::onWorkerDone)
    }

    protected fun onWorkerDone(w: ImageWorker, image: BufferedImage?) {
        if (worker === w) {
            worker = null
            cachedImage = image
            notifyChanged(decode(444, 20360))
        }
    }

    protected open fun openImage(location: String): FreeImageBitmap {
        return FileListing.load(location, false)
    }

    protected fun notifyChanged(event: String): Unit = super.fireChange(this, event)

    override fun onItemsChanged(e: ItemsEvent) {
        // Only change type 10 is handled; the selection is cleared first so it does not keep an
        // item from the replaced list.
        if (e.changeType == 10) {
            setSelectedItem(null)
            rebuildItems()
        }
    }

    override fun onSettingChanged(e: WatermarkEvent) {}

    protected open fun reload(path: String, attributes: Attributes, imageSource: FreeImageBitmap?) {
        // Must run before filePath changes, because saveDocument saves under the outgoing path and
        // compares against its snapshot.
        saveDocument()
        filePath = path
        // No pending timer means any held worker was already executing: it is awaited with
        // failures swallowed; otherwise it never started and is cancelled.
        val workerStarted = timer?.isRunning != true
        timer?.stop()
        timer = null
        val previousWorker = worker
        worker = null
        if (workerStarted) previousWorker?.let { runCatching { it.get() } } else previousWorker?.cancel(false)
        releaseCachedImage()
        settings = attributes.derive(-1, project.sources.mode())
        // The old bitmap is disposed only after a running worker has been awaited.
        source?.dispose()
        source = imageSource
        notifyChanged(decode(446, 15940))
        rebuildItems()

        if (attributes.width > 0 && attributes.height > 0) {
            // True when the document has no sources or this file is the first one.
            val isSaved = project.sources.isEmpty() || project.sources.pathAt(0) == filePath

            for (item in items) {
                val size = Dimension(attributes.width, attributes.height)

                val allowAnchorRemap = isSaved || project.options.allowsAnchorRemap()
                val transform = item.transformFor(size, allowAnchorRemap)
                // Identity transform: the layout is only recorded for this size.
                if (transform.isIdentity) {
                    item.storeLayout(size)
                    continue
                }
                if (item is WatermarkRenderer2) {
                    item.adapt(attributes)
                }
                // The origin goes through the full transform, while the size uses only its scale;
                // bounds 100 wide with scaleX 0.5 become 50 wide.
                val logicalBounds = item.bounds(size)
                val oldOrigin = Point2D.Double(logicalBounds.x, logicalBounds.y)
                val newOrigin = Point2D.Double()
                transform.transform(oldOrigin, newOrigin)
                // Size and location change inside one begin/end bracket.
                item.beginUpdate()
                item.setSize(size, DoubleSize(transform.scaleX * logicalBounds.width, transform.scaleY * logicalBounds.height))
                item.setLocation(size, Point2D.Double(newOrigin.x, newOrigin.y))
                item.endUpdate()
                item.storeLayout(size)
            }
        }
        // Copies are adapted like the live items, so an untouched load compares equal in
        // saveDocument.
        snapshot = if (!project.sources.isEmpty() && filePath != project.sources.pathAt(0)) {
            val list = ArrayList<WatermarkItem>()
            for (item in items) {
                val clone = item.copy()
                if (clone is WatermarkRenderer2) {
                    clone.adapt(attributes)
                }
                list.add(clone)
            }
            list
        } else {
            null
        }
    }

    fun saveDocument() {
        // Layouts are stored before any early return.
        updateItemSizes()
        val pristineItems = snapshot
        // Nothing is saved without a file, with per-file items disabled, for the first source, or
        // when items still match the snapshot.
        if (filePath == "") return
        if (!project.sources.isPerFileEnabled()) return
        if (filePath == project.sources.pathAt(0)) return
        if (pristineItems != null && WatermarkItem.sameItems(pristineItems, items)) return
        project.saveItems(filePath, items)
    }

    fun updateItemSizes() {
        for (item in items) {
            // getSize reads the current settings on each pass.
            item.storeLayout(getSize())
        }
    }

    fun rebuildItems() {
        // Old items are detached so they stop forwarding changes once replaced.
        for (item in items) {
            item.removeChangeListener(::forwardChange)
        }
        items = Vector(project.itemsFor(filePath))
        // The event fires before the new items get listeners.
        notifyChanged(decode(442, -19185))
        for (item in items) {
            item.addChangeListener(::forwardChange)
        }
    }

    fun getLastItem(): WatermarkItem? {
        // Rebuilds whenever the per-file list count differs from the document's total item count.
        if (items.size != project.allItems().size) rebuildItems()
        return items.lastOrNull()
    }

    /**
     * The item and key are ignored; every item change is reported under one fixed event key.
     */
    private fun forwardChange(item: WatermarkItem?, key: String) {
        fireChange(this, decode(445, 1164))
    }

    companion object {
        private val SEGMENT_KEYS = intArrayOf(61, 84, 2, 33, 98, 53, 68)

        // Length-prefixed segments; each character is masked with the seed and a rotating key.
        private val encodedStrings: Array<String?> = run {
            val result = arrayOfNulls<String>(7)
            var count = 0
            for ((data, firstLength, seed) in listOf(Triple("", 10, 43), Triple("", 20, 57))) {
                var length = firstLength
                var pos = 0
                while (true) {
                    val chars = data.substring(pos, pos + length).toCharArray()
                    for (offset in chars.indices) {
                        chars[offset] = (chars[offset].toInt() xor (seed xor SEGMENT_KEYS[offset % 7])).toChar()
                    }
                    result[count++] = String(chars).intern()
                    pos += length
                    if (pos >= data.length) break
                    length = data[pos].toInt()
                    pos++
                }
            }
            result
        }

        /**
         * Filled lazily by decode, one slot per entry of encodedStrings.
         */
        private val decodedStrings = arrayOfNulls<String>(7)

        private val TABLE = intArrayOf(82, 110, 230, 241, 173, 151, 93, 70, 144, 204, 44, 226, 237, 72, 37, 217, 34, 113, 211, 252, 232, 221, 118, 25, 46, 236, 130, 20, 126, 87, 184, 178, 83, 17, 200, 60, 186, 210, 141, 112, 51, 193, 150, 2, 182, 227, 7, 39, 133, 131, 12, 162, 23, 103, 109, 48, 247, 155, 52, 56, 47, 145, 21, 159, 243, 228, 90, 174, 137, 4, 76, 101, 170, 198, 54, 99, 61, 194, 201, 172, 219, 65, 248, 175, 94, 169, 179, 244, 190, 216, 116, 246, 49, 127, 220, 64, 206, 36, 122, 81, 205, 3, 14, 57, 135, 31, 117, 120, 234, 88, 180, 102, 73, 148, 108, 67, 15, 107, 1, 35, 158, 185, 202, 74, 125, 235, 199, 32, 77, 80, 189, 89, 134, 86, 238, 55, 168, 9, 27, 208, 43, 50, 209, 91, 147, 75, 222, 22, 255, 143, 95, 249, 195, 132, 225, 96, 142, 160, 212, 149, 19, 156, 229, 6, 250, 26, 105, 136, 40, 129, 66, 218, 79, 164, 213, 33, 42, 197, 242, 139, 92, 18, 53, 224, 171, 177, 63, 253, 152, 124, 114, 85, 13, 104, 5, 115, 157, 11, 214, 251, 68, 24, 98, 45, 59, 192, 28, 128, 30, 0, 58, 38, 154, 84, 71, 106, 100, 233, 10, 163, 187, 207, 176, 167, 69, 188, 29, 196, 254, 97, 223, 181, 78, 191, 140, 153, 123, 231, 8, 165, 146, 16, 111, 41, 203, 121, 166, 215, 239, 119, 245, 62, 161, 240, 183)

        /**
         * The id picks a slot; the first call decodes it with two masks, one for even and one for
         * odd positions, each built from the key and a TABLE entry and updated from every decoded
         * char, then interns and caches the result. Later calls with that id return the cache
         * whatever key they pass.
         */
        private fun decode(id: Int, key: Int): String {
            val index = (id xor 0x1b8) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val access = TABLE.getOrElse(chars[0].toInt() and 0xff) { 138 }
                // Subtraction wraps into 0..255: a key byte of 10 and access 20 give -10 + 256 =
                // 246.
                var mask1 = ((key and 0xff) - access).let { if (it < 0) it + 256 else it }
                var mask2 = (((key and 0xffff) ushr 8) - access).let { if (it < 0) it + 256 else it }
                for (offset in chars.indices) {
                    val raw = chars[offset]
                    if (offset % 2 == 0) {
                        chars[offset] = (raw.toInt() xor mask1).toChar()
                        mask1 = ((mask1 ushr 3) or (mask1 shl 5) xor chars[offset].toInt()) and 0xff
                    } else {
                        chars[offset] = (raw.toInt() xor mask2).toChar()
                        mask2 = ((mask2 ushr 3) or (mask2 shl 5) xor chars[offset].toInt()) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
