/*
 * Holds a loaded picture with its watermark items, renders previews of it at requested sizes and
 * broadcasts changes to listeners. openFile loads the image and its settings and calls reload,
 * which saves the previous file's items, resets render state, loads the items stored for the new
 * path and refits them to the new picture size. obtainImage serves the cached render or runs,
 * awaits or schedules a render task, and onRenderComplete keeps only the current task's result.
 * The strings sent with change events come from decodeString, which decodes each one once and
 * caches it.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.reportException
import com.talsalia.core.AppLog
import com.talsalia.core.ListenerBroadcaster
import com.talsalia.core.imaging.DoubleSize
import com.talsalia.core.imaging.ImageSettings
import com.talsalia.core.imaging.ImageSettingsFactory
import com.talsalia.core.watermark.NameSource
import com.talsalia.core.watermark.OpacityChangeEvent
import com.talsalia.core.watermark.RenderListener
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.NativeImage
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.util.Vector
import javax.imageio.IIOException
import javax.swing.Timer

open class WatermarkEditor(private val nameSource: NameSource) : ListenerBroadcaster<WatermarkEditor>(), WatermarkListener {
    var enabled: Boolean = true

    var visible: Boolean = true

    var selectedItem: WatermarkItem? = null
        set(watermarkItem) {
            // Assigning the item that is already selected fires no event.
            if (selectedItem === watermarkItem) return

            // An item that is not among the top-level items is replaced by what
            // ItemFinder.topLevelItemOf returns for it. A null result fails requireNotNull with an
            // IllegalArgumentException.
            val effectiveItem =
                if (watermarkItem == null || ItemFinder.containsItem(items, watermarkItem)) {
                    watermarkItem
                } else {
                    requireNotNull(ItemFinder.topLevelItemOf(items, watermarkItem)) { decodeString(6697, -4148) }
                }
            field = effectiveItem

            notifyChanged(decodeString(6696, -5931))
        }

    open var settings: ImageSettings = ImageSettings()
        protected set

    var filePath: String = ""
        private set

    private var sourceImage: NativeImage? = null

    private var cachedImage: BufferedImage? = null
    private var renderTask: ItemChangeListenerTaskPlaceholder? = null
    private var refreshTimer: Timer? = null

    var modified: Boolean = false
        set(value) {
            if (modified == value) return

            field = value

            notifyChanged(decodeString(6701, 23218))
        }

    var items: List<WatermarkItem> = Vector<WatermarkItem>()
        private set

    // Copies of the items as they were when the current file was loaded
    private var previewItems: List<WatermarkItem>? = null

    init {
        nameSource.addListener(this)
    }

    /**
     * A width of 0 means no picture is loaded, and obtainImage then returns null.
     */
    val isEmpty: Boolean
        get() = settings.width == 0

    val size: Dimension
        get() = Dimension(settings.width, settings.height)

    val indexOfSelectedItem: Int
        get() = items.indexOf(selectedItem)

    fun openFile(path: String) {
        val image = loadSourceImage(path)
        reload(path, ImageSettingsFactory.read(path, image), image)
    }

    fun selectItem(i: Int) {
        if (i < 0 || i >= items.size) {
            selectedItem = null
            return
        }

        selectedItem = items[i]
    }

    protected fun releaseImage() {
        if (cachedImage != null) {
            cachedImage!!.flush()
            cachedImage = null
        }
    }

    fun obtainImage(dimension: Dimension, allowUseStale: Boolean): BufferedImage? {
        if (isEmpty) return null

        if (cachedImage != null && cachedImage!!.width == dimension.width &&
            cachedImage!!.height == dimension.height
        ) {
            return cachedImage
        }

        // A task for this size is already pending. A caller that accepts stale images gets the
        // cached one at once; other callers take the task's get and fall back to the cached image
        // when it gives null.
        if (renderTask?.getSize() == dimension) {
            if (allowUseStale) return cachedImage

            if (renderTask != null) {
                val image = renderTask!!.get()
                if (image != null) return image
            }

            return cachedImage
        }

        // A request for a new size stops the pending timer and cancels the pending task without
        // interrupting it if it is already running.
        refreshTimer?.stop()
        refreshTimer = null

        renderTask?.cancel(false)
        renderTask = null

        // Synchronous path: doInBackground runs on the calling thread. An IIOException is reported
        // and the previous cached image, possibly null, is returned.
        if (!allowUseStale) {
            try {
                cachedImage = createRenderTask(dimension).doInBackground()
            } catch (e: IIOException) {
                reportException(e)
            }
            return cachedImage
        }

        renderTask = createRenderTask(dimension)
        // With nothing cached there is nothing to show in the meantime, so the task starts at
        // once.
        if (cachedImage == null && renderTask != null) {
            renderTask!!.execute()
            return cachedImage
        }

        // An older image is still available, so render the new size after a short delay
        refreshTimer = Timer(1000) { renderTask?.execute() }
        // The timer fires once. A request for another size within the second stops it and cancels
        // its task, so during a run of quick resizes only the last size gets rendered.
        refreshTimer!!.isRepeats = false
        refreshTimer!!.start()

        return cachedImage
    }

    protected open fun createRenderTask(dimension: Dimension): ItemChangeListenerTaskPlaceholder {
        return ItemChangeListenerTaskPlaceholder(dimension, sourceImage, ::onRenderComplete)
    }

    protected fun onRenderComplete(
        task: ItemChangeListenerTaskPlaceholder,
        bufferedImage: BufferedImage?,
    ) {
        // Results from cancelled or replaced tasks are dropped, so a late render of an old size
        // cannot overwrite the cache.
        if (renderTask !== task) return

        renderTask = null
        cachedImage = bufferedImage

        notifyChanged(decodeString(6699, 7158))
    }

    protected open fun loadSourceImage(s: String): NativeImage {
        return AppLog.loadImage(s, false)
    }

    protected fun notifyChanged(s: String) {
        super.fireChanged(this, s)
    }

    override fun onItemsChanged(event: WatermarkEvent) {
        if (event.type == 10) {
            selectedItem = null
            loadItems()
        }
    }

    override fun onOpacityChanged(event: OpacityChangeEvent) {}

    protected open fun reload(path: String, imageSettings: ImageSettings, image: NativeImage?) {
        // saveItems runs before filePath changes, so the items are stored under the file they were
        // edited on.
        saveItems()

        filePath = path
        refreshTimer?.stop()
        refreshTimer = null
        renderTask?.cancel(false)
        renderTask = null
        releaseImage()

        settings = imageSettings.derive(-1, nameSource.files.options())
        // The previous native image is disposed before the new one replaces it.
        if (sourceImage != null) {
            sourceImage!!.dispose()
        }
        sourceImage = image

        notifyChanged(decodeString(6698, -25656))

        loadItems()

        if (imageSettings.width > 0 && imageSettings.height > 0) {
            // For the first file, or when there are no files, layoutTransform always gets true;
            // for other files it gets config.isEnabled().
            val flag = nameSource.files.isEmpty() || nameSource.files.pathAt(0) == path

            for (item in items) {
                val dimension = Dimension(imageSettings.width, imageSettings.height)
                val transform = item.layoutTransform(dimension, flag || nameSource.config.isEnabled())

                // An identity transform needs only a layout update. Otherwise the item's size is
                // scaled and its top-left corner mapped through the transform: scale 0.5 with no
                // translation turns a 200x100 box at (40,20) into 100x50 at (20,10).
                if (transform.isIdentity) {
                    item.updateLayout(dimension)
                } else {
                    if (item is RenderListener) {
                        item.applySettings(imageSettings)
                    }

                    val bounds = item.boundsIn(dimension)
                    val origin = Point2D.Double(
                        bounds.getX(),
                        bounds.getY()
                    )
                    val target = Point2D.Double()

                    transform.transform(origin, target)

                    item.beginUpdate()
                    item.resize(
                        dimension,
                        DoubleSize(
                            transform.getScaleX() * bounds.getWidth(),
                            transform.getScaleY() * bounds.getHeight()
                        )
                    )
                    item.moveTo(
                        dimension,
                        Point2D.Double(
                            target.getX(),
                            target.getY()
                        )
                    )
                    item.endUpdate()

                    item.updateLayout(dimension)
                }
            }
        }

        // The refitted items of every file but the first are copied, so saveItems can skip storing
        // items the user left unchanged. For the first file, or with no files, this stays null.
        previewItems = if (nameSource.files.isEmpty() || path == nameSource.files.pathAt(0)) null
        else items.map { item ->
            val copy = item.duplicate()
            if (copy is RenderListener) {
                copy.applySettings(imageSettings)
            }
            copy
        }
    }

    fun resizeItems() {
        for (item in items) {
            item.updateLayout(size)
        }
    }

    fun saveItems() {
        // resizeItems runs before any early return, so item layouts follow the current size even
        // when nothing is stored.
        resizeItems()
        val previewItems = previewItems
        // Nothing is stored when no file is open, when nameSource.files.isActive() is false, or
        // for the first file. Other files are stored unless their items still equal the snapshot
        // taken at load.
        if (filePath == "") return
        if (!nameSource.files.isActive()) return
        if (filePath == nameSource.files.pathAt(0)) return
        if (previewItems != null && WatermarkItem.itemsEqual(previewItems, items)) return

        nameSource.storeItems(filePath, items)
    }

    fun loadItems() {
        for (item in items) {
            item.removeChangeListener(::dispatchItemEvent)
        }
        // The items are copied into a new Vector, so later changes to the source list don't change
        // this list's size or order.
        items = Vector<WatermarkItem>(nameSource.itemsFor(filePath))
        notifyChanged(decodeString(6702, 9102))
        for (item in items) {
            item.addChangeListener(::dispatchItemEvent)
        }
    }

    fun getLastItem(): WatermarkItem? {
        // A count that differs from nameSource.itemList() reloads the items before the last one is
        // returned. An empty list gives null.
        if (items.size != nameSource.itemList().size) loadItems()
        return items.lastOrNull()
    }

    private fun dispatchItemEvent(watermarkItem: WatermarkItem, s: String) {
        // Every item change is passed on as one editor change with the same decoded string,
        // whichever item or property changed.
        fireChanged(this, decodeString(6700, -1381))
    }

    companion object {
        private val UNPACK_TABLE = intArrayOf(115, 48, 49, 59, 113, 121, 52)
        private val SEED_TABLE = intArrayOf(
            118, 41, 252, 32, 217, 165, 34, 206, 89, 149, 186, 199, 167, 200, 50, 231, 201, 230, 160,
            155, 156, 178, 70, 12, 208, 247, 240, 207, 61, 157, 249, 31, 193, 196, 132, 112, 185, 49,
            80, 137, 73, 239, 152, 30, 129, 148, 143, 72, 204, 226, 244, 116, 227, 86, 101, 38, 6,
            113, 243, 106, 19, 173, 107, 55, 162, 251, 205, 114, 15, 202, 246, 102, 36, 122, 141,
            105, 153, 182, 234, 125, 238, 64, 232, 47, 192, 228, 135, 77, 237, 214, 3, 225, 127, 1,
            139, 236, 181, 124, 88, 130, 164, 180, 254, 133, 179, 75, 172, 147, 24, 21, 175, 120,
            111, 209, 78, 96, 9, 215, 109, 63, 134, 241, 128, 108, 27, 20, 7, 188, 117, 212, 110,
            119, 145, 174, 140, 67, 53, 45, 97, 68, 18, 203, 131, 71, 2, 221, 74, 170, 253, 28, 29,
            62, 100, 92, 48, 187, 150, 43, 4, 142, 197, 85, 250, 17, 46, 40, 144, 25, 220, 242, 83,
            138, 219, 59, 94, 218, 235, 136, 121, 58, 210, 161, 99, 35, 90, 69, 93, 39, 65, 81, 16,
            154, 56, 195, 168, 14, 52, 213, 229, 194, 123, 60, 44, 57, 233, 76, 104, 91, 103, 216,
            0, 198, 190, 98, 151, 13, 222, 126, 211, 22, 66, 51, 87, 82, 177, 159, 95, 245, 171, 11,
            84, 10, 223, 54, 158, 8, 26, 37, 166, 255, 189, 224, 176, 79, 248, 184, 33, 5, 163, 115,
            23, 183, 169, 191, 42, 146
        )

        private val encrypted: Array<String>
        private val decoded = arrayOfNulls<String>(7)

        init {
            val strings = ArrayList<String>(7)
            unpackStrings("", 12, 77, strings)
            unpackStrings("", 10, 67, strings)
            encrypted = strings.toTypedArray()
        }

        // Splits a packed string into length-prefixed chunks and unmasks each chunk
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, out: MutableList<String>) {
            var length = firstLength
            var start = 0
            while (true) {
                val chars = packed.substring(start, start + length).toCharArray()
                for (j in chars.indices) {
                    // Each character is masked with key xor an entry of the seven-entry table, so
                    // the mask repeats every seven characters.
                    chars[j] = (chars[j].code xor (key xor UNPACK_TABLE[j % 7])).toChar()
                }
                out.add(String(chars).intern())
                start += length
                if (start >= packed.length) return
                length = packed[start].code
                start++
            }
        }

        private fun decodeString(id: Int, seed: Int): String {
            // Ids 6696 to 6702 map to slots 0 to 6 of the decoded cache, because xor with 6696
            // clears the bits they share.
            val index = (id xor 6696) and 0xFFFF
            val str = decoded[index]
            if (str == null) {
                var key1: Int
                var key2: Int

                val encString = encrypted[index]
                val array = encString.toCharArray()
                // The first encrypted character picks the SEED_TABLE entry that is subtracted,
                // modulo 256, from both seed bytes: key1 uses the low byte, key2 the high byte of
                // the low 16 bits.
                val seedIndex = (encString[0].code and 0xFF)

                key2 = (seed and 0xFFFF).ushr(8)
                key1 = (seed and 0xFF) - SEED_TABLE[seedIndex]
                if (key1 < 0) key1 += 256
                key2 -= SEED_TABLE[seedIndex]
                if (key2 < 0) key2 += 256

                // Even positions use key1 and odd positions key2. After each character its key is
                // rotated left by five bits within a byte and xored with the decoded character, so
                // each output depends on the earlier ones of the same parity.
                for (k in array.indices) {
                    if ((k % 2 == 0)) {
                        array[k] = (array[k].code xor key1).toChar()
                        key1 = ((key1 shl 5) or key1.ushr(3)) xor array[k].code
                        key1 = key1 and 0xFF
                    } else {
                        array[k] = (array[k].code xor key2).toChar()
                        key2 = ((key2 shl 5) or key2.ushr(3)) xor array[k].code
                        key2 = key2 and 0xFF
                    }
                }

                // Each slot is decoded once; later calls return the cached string whatever seed
                // they pass.
                decoded[index] = String(array).intern()
            }

            return decoded[index]!!
        }
    }
}
