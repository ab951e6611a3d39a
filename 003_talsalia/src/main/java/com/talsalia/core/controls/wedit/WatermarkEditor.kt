/*
 * Keeps the working state of one image being watermarked: the image data, its native bitmap
 * handle, the watermark items read from the owner for the current path, a selection and a cached
 * rendering at one size. loadImage opens a handle and passes it, with the pixels read through it,
 * to applyImage. applyImage saves the previous file's edits, drops pending renders and the cache,
 * reloads the items, fits them to the new image and, for any file but the first of the owner's
 * list, snapshots copies so saveItems can skip storing unchanged items. renderImage serves the
 * cache, waits for or schedules a RenderTask, or renders inline, and onTaskFinished keeps only the
 * latest task's result. The editor registers with the owner when constructed and reloads its items
 * whenever the owner's item list changes.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.ListenerBroadcaster
import com.talsalia.core.FileUtils
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.ImageData
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.watermark.Flags
import com.talsalia.core.watermark.ImageListener
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.WatermarkPropertyEvent
import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.reportException
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.util.Vector
import javax.imageio.IIOException
import javax.swing.Timer

open class WatermarkEditor(private val owner: Flags) : ListenerBroadcaster<WatermarkEditor>(), WatermarkListener {
    /**
     * Empty until the first applyImage; saveItems stores nothing while it is empty.
     */
    var currentPath: String = ""
        private set

    /**
     * Handle of the current file, given to each render task; applyImage disposes the previous
     * handle before storing the new one.
     */
    protected var currentHandle: FreeImageBitmap? = null
        private set

    var enabled: Boolean = true
    var isVisible: Boolean = true

    var selectedItem: WatermarkItem? = null
        set(value) {
            // The early return means listeners hear only real changes.
            if (field == value) return
            // An item this editor does not hold is mapped to a matching one, or else to the copy
            // at the same place (see copyOf); if neither exists the setter throws, so the
            // selection lands only on null or an item reached from this editor's list.
            val target = if (value == null || WatermarkItemSearch.containsItem(items, value)) {
                value
            } else {
                WatermarkItemSearch.findMatchingItem(items, value) ?: copyOf(value)
                    ?: throw IllegalArgumentException(decodeString(17620, -26656))
            }
            field = target
            notifyChanged(decodeString(17618, -24629))
        }

    open var originalImage: ImageData = ImageData()
        protected set

    var isDirty: Boolean = false
        set(value) {
            // As with the selection, equal values send no event.
            if (field == value) return
            field = value
            notifyChanged(decodeString(17623, 22109))
        }

    /**
     * Last finished rendering; it is returned as is only when its width and height equal the
     * requested size.
     */
    private var cachedImage: BufferedImage? = null
    /**
     * The one task whose result onTaskFinished will accept; replacing it makes results of earlier
     * tasks be ignored.
     */
    private var pendingTask: RenderTask? = null
    /**
     * One-shot delay before pendingTask starts, used only while an older rendering is shown.
     */
    private var repaintTimer: Timer? = null
    /**
     * Copies of the items taken right after a non-first file is loaded; saveItems compares against
     * them, and it is null for the first file.
     */
    private var snapshot: List<WatermarkItem>? = null

    /**
     * Replaced as a whole by reloadItems, never edited in place here.
     */
    var items: List<WatermarkItem> = Vector()
        private set

    val isImageEmpty: Boolean
        get() = originalImage.width == 0

    val canvasSize: Dimension
        get() = Dimension(originalImage.width, originalImage.height)

    val lastItem: WatermarkItem?
        get() {
            // A differing count with the owner's current items is taken as a sign that this list
            // is stale, so it is rebuilt first.
            if (items.size != owner.currentItems().size) {
                reloadItems()
            }
            return items.lastOrNull()
        }

    init {
        owner.addListener(this)
    }

    fun loadImage(path: String) {
        // The handle is opened before reading so that the same handle reaches applyImage, which
        // keeps it as currentHandle.
        val handle = createHandle(path)
        applyImage(path, ImageFiles.read(path, handle), handle)
    }

    /** The items of the watermark that are of [type]. */
    fun <T> itemsOfType(type: Class<T>): List<T> = items.filterIsInstance(type)

    /** The copy this editor holds of the document's [item] (a file other than the first is edited on copies). */
    private fun copyOf(item: WatermarkItem): WatermarkItem? {
        val group = item.group
        // The place is found in the owner's list: an item at index 2 there maps to items[2]; an
        // item inside a group at index 1, itself 0th in that group, maps to item 0 of the group at
        // items[1]. Null if an index is out of range or the copy there is not a group.
        val copy = items.getOrNull(owner.currentItems().indexOf(group ?: item))
        return if (group == null) copy else (copy as? GroupedWatermarkItem)?.getItems()?.getOrNull(group.getItems().indexOf(item))
    }

    /** The document's item at the place of this editor's [item] (the reverse of [copyOf]). */
    fun originalOf(item: WatermarkItem): WatermarkItem? {
        val group = item.group
        // Mirror of copyOf, looking up this editor's indexes in the owner's list.
        val original = owner.currentItems().getOrNull(items.indexOf(group ?: item))
        return if (group == null) original else (original as? GroupedWatermarkItem)?.getItems()?.getOrNull(group.getItems().indexOf(item))
    }

    /**
     * Gives -1 when nothing is selected.
     */
    fun indexOfSelected(): Int = items.indexOf(selectedItem)

    fun selectItem(index: Int) {
        // Any out-of-range index, -1 included, clears the selection.
        selectedItem = if (index >= 0 && index < items.size) items[index] else null
    }

    protected fun flushImage() {
        cachedImage?.flush()
        cachedImage = null
    }

    /**
     * Returns the cache at once, reuses a pending task for the same size, or cancels stale work
     * and renders anew, either later (async) or on the calling thread.
     */
    fun renderImage(size: Dimension, async: Boolean): BufferedImage? {
        if (isImageEmpty) {
            return null
        }

        val cached = cachedImage
        if (cached != null && cached.width == size.width && cached.height == size.height) {
            return cached
        }

        val pendingSize = pendingTask?.size

        // A task for this very size is already pending: async callers get the older cache (which
        // may be null or another size), while sync callers block on its result and fall back to
        // the cache if it is null.
        if (pendingSize == size) {
            if (async) return cachedImage
            val task = pendingTask
            if (task != null) {
                val result = task.get()
                if (result != null) {
                    return result
                }
            }
            return cachedImage
        }

        // The request is for a new size, so the timer is stopped and the old task cancelled
        // without interruption; its late result is then dropped by onTaskFinished because
        // pendingTask no longer points to it.
        repaintTimer?.stop()
        repaintTimer = null
        pendingTask?.cancel(false)
        pendingTask = null

        if (async) {
            pendingTask = createRenderTask(size)
            if (cachedImage == null) {
                // Nothing is shown yet, so render right away
                pendingTask?.execute()
                return cachedImage
            }
            // An image is shown already, so render after a short delay
            repaintTimer = Timer(1000) { pendingTask?.execute() }
            repaintTimer?.isRepeats = false
            repaintTimer?.start()
            return cachedImage
        }

        try {
            // The task runs inline; on an IIOException the assignment is skipped and the earlier
            // cache, possibly of another size, is returned.
            cachedImage = createRenderTask(size).doInBackground()
        } catch (e: IIOException) {
            reportException(e)
        }
        return cachedImage
    }

    /**
     * Overridable so subclasses can supply their own task; it gets the current handle and
     * onTaskFinished as its callback.
     */
    protected open fun createRenderTask(size: Dimension): RenderTask =
        RenderTask(size, currentHandle, this::onTaskFinished)

    protected fun onTaskFinished(task: RenderTask, image: BufferedImage?) {
        // Identity check against pendingTask, so a cancelled or superseded task cannot overwrite
        // the cache.
        if (pendingTask == task) {
            pendingTask = null
            cachedImage = image
            notifyChanged(decodeString(17616, 1376))
        }
    }

    protected open fun createHandle(path: String): FreeImageBitmap =
        FileUtils.openImage(path, false)

    protected fun notifyChanged(property: String) {
        super.fireEvent(this, property)
    }

    override fun onPropertyChanged(event: WatermarkPropertyEvent) {
    }

    override fun onChange(event: WatermarkEvent) {
        if (event.type == Flags.TYPE_ITEMS) {
            // The selection is cleared before the reload so it does not keep pointing at an item
            // of the old list.
            selectedItem = null
            reloadItems()
        }
    }

    protected open fun applyImage(path: String, image: ImageData, handle: FreeImageBitmap?) {
        // Must run first, while currentPath and items still belong to the previous file.
        saveItems()
        currentPath = path
        repaintTimer?.stop()
        repaintTimer = null
        pendingTask?.cancel(false)
        pendingTask = null
        flushImage()
        // originalImage keeps the adjusted image, while fitItems and the snapshot copies below get
        // the image as read.
        originalImage = image.adjusted(-1, owner.images.processingOptions())
        currentHandle?.dispose()
        currentHandle = handle
        notifyChanged(decodeString(17622, 13575))
        reloadItems()
        // Layouts are fitted for the first file, or for every file when the owner's layout setting
        // is relative.
        val isFirstImage = owner.images.isEmpty() || owner.images.path(0) == path
        fitItems(items, image, isFirstImage || owner.settings.isRelativeLayout())
        // The first file gets no snapshot, since saveItems never stores its items.
        if (owner.images.isEmpty() || path == owner.images.path(0)) {
            snapshot = null
        } else {
            val copies = ArrayList<WatermarkItem>(items.size)
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Each copy is told of the image before it is kept, whether or not it listens for
                // images.
                val copy = item.copy()
                val listener = copy as? ImageListener
                listener?.onImageLoaded(image)
                copies.add(copy)
            }
            snapshot = copies
        }
    }

    /** Saves the edits of the current file into the document, then lets [helper] go on ([next]: to the next step). */
    fun save(helper: (Boolean) -> Unit, next: Boolean) {
        saveItems()
        helper(next)
    }

    fun saveItems() {
        // Runs before the early returns, so layouts are stored for the current canvas even when
        // nothing is saved.
        updateItemSizes()
        val list = snapshot
        if (currentPath == "") {
            return
        }
        if (!owner.images.isBatch()) {
            return
        }
        if (currentPath == owner.images.path(0)) {
            return
        }
        // Items are stored only for a batch file other than the first whose items differ from the
        // snapshot; with no snapshot they are always stored.
        if (list != null && WatermarkItem.sameItems(list, items)) {
            return
        }
        owner.storeItems(currentPath, items)
    }

    fun updateItemSizes() {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Layouts are recorded against canvasSize, which is 0 x 0 while no image is loaded.
            item.storeLayout(canvasSize)
        }
    }

    fun reloadItems() {
        val oldItems = items.iterator()
        // Old items are unhooked so their later changes no longer reach this editor's listeners.
        while (oldItems.hasNext()) {
            val item = oldItems.next()
            item.removeChangeListener(this::firePropertyChange)
        }
        // A new Vector, so later reloads never swap out the owner's own list.
        items = Vector(owner.itemsFor(currentPath))
        notifyChanged(decodeString(17621, -27475))
        val newItems = items.iterator()
        while (newItems.hasNext()) {
            val item = newItems.next()
            item.addChangeListener(this::firePropertyChange)
        }
    }

    private fun firePropertyChange(item: WatermarkItem, property: String) {
        // Every item change is forwarded under one property name, whatever item or property
        // changed.
        fireEvent(this, decodeString(17617, 573))
    }

    companion object {
        /**
         * Fits [items] to [image] from the layouts they stored in another image, when [keepLayout] (the
         * watermark adjusted to each image); then stores their layouts in this one.
         */
        @JvmStatic
        fun fitItems(items: List<WatermarkItem>, image: ImageData, keepLayout: Boolean) {
            // Images with a zero side are skipped. An identity transform only stores the layout;
            // otherwise size and origin are run through the transform: with a plain scale of 2 and
            // no offset, bounds 30 x 40 at (10, 20) become 60 x 80 at (20, 40).
            val w = image.width
            val h = image.height
            if (w > 0 && h > 0) {
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val dimension = Dimension(w, h)
                    val transform = item.getLayoutTransform(dimension, keepLayout)
                    if (transform.isIdentity) {
                        item.storeLayout(dimension)
                        continue
                    }
                    val listener = item as? ImageListener
                    listener?.onImageLoaded(image)

                    val bounds = item.boundsIn(dimension)
                    val origin = Point2D.Double(bounds.x, bounds.y)
                    val moved = Point2D.Double()
                    transform.transform(origin, moved)
                    // Size and location are set between beginUpdate and endUpdate, then the new
                    // layout is stored for this image.
                    item.beginUpdate()
                    item.setSizeIn(dimension, DoubleSize(transform.scaleX * bounds.width, transform.scaleY * bounds.height))
                    item.setLocationIn(dimension, Point2D.Double(moved.x, moved.y))
                    item.endUpdate()
                    item.storeLayout(dimension)
                }
            }
        }

        private val SEGMENT_KEY = intArrayOf(127, 32, 104, 87, 50, 98, 66)
        private val CHAR_TABLE = intArrayOf(76, 126, 152, 211, 170, 60, 163, 201, 79, 99, 206, 128, 17, 28, 153, 90, 215, 136, 151, 133, 40, 22, 192, 104, 176, 53, 20, 204, 113, 1, 64, 8, 103, 141, 117, 30, 49, 143, 15, 23, 248, 236, 98, 37, 208, 132, 246, 2, 41, 42, 190, 247, 13, 63, 29, 198, 24, 92, 94, 191, 214, 221, 216, 235, 80, 26, 54, 55, 154, 46, 118, 50, 148, 47, 25, 112, 52, 3, 241, 147, 89, 207, 224, 43, 82, 130, 229, 121, 150, 253, 140, 174, 69, 83, 88, 230, 65, 169, 186, 249, 77, 111, 237, 131, 189, 10, 234, 231, 177, 100, 58, 59, 114, 180, 97, 146, 158, 173, 51, 85, 138, 193, 120, 220, 197, 226, 73, 78, 96, 70, 109, 184, 187, 124, 167, 135, 68, 162, 81, 255, 102, 209, 87, 6, 171, 125, 245, 86, 182, 212, 115, 145, 181, 12, 194, 38, 31, 213, 243, 39, 156, 57, 200, 217, 144, 108, 36, 233, 44, 219, 223, 142, 175, 203, 232, 161, 134, 4, 238, 252, 48, 95, 19, 222, 62, 244, 34, 178, 116, 149, 7, 155, 166, 72, 45, 119, 67, 172, 0, 210, 202, 168, 16, 91, 9, 250, 254, 199, 84, 66, 196, 127, 225, 228, 179, 21, 185, 239, 164, 27, 183, 137, 35, 93, 56, 195, 242, 74, 129, 33, 227, 240, 159, 205, 251, 61, 218, 71, 32, 123, 5, 106, 122, 165, 110, 107, 105, 139, 157, 11, 18, 101, 188, 14, 160, 75)

        /**
         * Built once when the companion is set up; decodedTable holds one lazily filled slot per
         * entry.
         */
        private val encodedTable: Array<String> = unpackTable()
        private val decodedTable = arrayOfNulls<String>(7)

        // Builds the encoded string table from its two length-prefixed segments
        private fun unpackTable(): Array<String> {
            val strings = ArrayList<String>(7)
            unpackSegment("", '3'.code, 55, strings)
            unpackSegment("", '\u0014'.code, 19, strings)
            return strings.toTypedArray()
        }

        /**
         * Cuts data into pieces, the first firstLength chars long and each next one preceded by a
         * char giving its length, and XORs every char with key combined with the seven-entry
         * SEGMENT_KEY by position; each piece is interned and appended.
         */
        private fun unpackSegment(data: String, firstLength: Int, key: Int, into: MutableList<String>) {
            var length = firstLength
            var start = 0
            while (true) {
                val cs = data.substring(minOf(start, data.length), minOf(start + length, data.length)).toCharArray()
                for (index in cs.indices) {
                    cs[index] = (cs[index].code xor (key xor SEGMENT_KEY[index % 7])).toChar()
                }
                into.add(String(cs).intern())
                start += length
                if (start >= data.length) break
                length = data[start].code
                start++
            }
        }

        // Decodes an entry of the string table once and caches it
        private fun decodeString(i: Int, i1: Int): String {
            // The slot comes from the first argument; the second supplies two bytes from which a
            // CHAR_TABLE value picked by the first char is subtracted modulo 256.
            val i2 = (i xor 0x44d4) and 0xffff
            if (encodedTable.getOrElse(i2) { "" }.isEmpty()) return ""
            if (decodedTable[i2] == null) {
                val cs = encodedTable[i2].toCharArray()
                val i3 = CHAR_TABLE[cs[0].code and 0xff]
                var i5 = (i1 and '\u00ff'.code) - i3
                if (i5 < 0) {
                    i5 += 256
                }
                var i6 = ((i1 and '\uffff'.code) ushr 8) - i3
                if (i6 < 0) {
                    i6 += 256
                }
                // Even and odd positions use separate running keys, each rotated right by 3 within
                // eight bits and mixed with the char just produced.
                for (i7 in cs.indices) {
                    val i8 = i7 % 2
                    val c = cs[i7]
                    if (i8 == 0) {
                        cs[i7] = (c.code xor i5).toChar()
                        i5 = ((i5 ushr 3 or (i5 shl 5)) xor cs[i7].code) and 0xff
                    } else {
                        cs[i7] = (c.code xor i6).toChar()
                        i6 = ((i6 ushr 3 or (i6 shl 5)) xor cs[i7].code) and 0xff
                    }
                }
                decodedTable[i2] = String(cs).intern()
            }
            return decodedTable[i2]!!
        }
    }
}
