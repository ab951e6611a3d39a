/*
 * Keeps the editing state for one image and its watermark items, and produces a scaled preview of
 * it. loadFile hands a decoded bitmap to apply. apply first saves the previous image's items
 * through persist, then swaps in the new buffer and bitmap, reloads the items from the OptionSet
 * and moves each item to fit the new canvas. getRenderedImage returns the cached preview when its
 * size matches. Otherwise it renders on the calling thread or through a RenderTask, the latter
 * sometimes after a one-second Swing Timer, and onRenderFinished accepts only the result of the
 * current task. Changes reach ThumbListState listeners through fireChange, whose property strings
 * the companion object stores encoded and decodes on first use.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.core.FileListing
import com.talsalia.core.ThumbListState
import com.talsalia.core.imaging.ImageBuffer
import com.talsalia.core.imaging.ImageBufferLoader
import com.talsalia.core.imaging.ImageSize
import com.talsalia.core.watermark.ImageBoundItem
import com.talsalia.core.watermark.ItemChangeEvent
import com.talsalia.core.watermark.OptionSet
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.FreeImageBitmap
import com.talsalia.reportException
import java.awt.Dimension
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.util.Vector
import javax.imageio.IIOException
import javax.swing.Timer

/**
 * Editing state for one image: the loaded image, its watermark items, the selection and a rendered preview.
 */
open class WatermarkEditor(
    private val controller: OptionSet,
) : ThumbListState<WatermarkEditor>(),
    WatermarkListener {

    @get:JvmName("isEnabled")
    var enabled = true

    @get:JvmName("getAutoRefresh")
    var autoRefresh = true

    /**
     * Set only through setSelectedItem, which checks the item against watermarkItems before
     * storing it.
     */
    private var selectedItem: WatermarkItem? = null

    /**
     * Replaced on each apply with the loaded buffer adjusted by the image list's render options; a
     * width of 0 means no image, as isBlank tests.
     */
    private var imageBuffer: ImageBuffer = ImageBuffer()

    /**
     * Empty until the first apply, and persist saves nothing while it is empty.
     */
    private var imageFile: String = ""

    /**
     * Owned by the editor: apply disposes the previous bitmap before storing the new one, and each
     * RenderTask renders from it.
     */
    private var freeImage: FreeImageBitmap? = null
    /**
     * Last finished preview; it is kept across size changes and dropped only by releaseImage.
     */
    private var renderedImage: BufferedImage? = null
    /**
     * Pending or running render; onRenderFinished ignores the result of any task that is no longer
     * this one.
     */
    private var renderTask: RenderTask? = null
    /**
     * One-shot delay that starts renderTask when a preview is already on screen.
     */
    private var timer: Timer? = null

    private var modified = false

    /**
     * Replaced as a whole by resizeItems, which also moves this editor's change listener from the
     * old items to the new ones.
     */
    private var watermarkItems: List<WatermarkItem> = Vector<WatermarkItem>()

    /**
     * Duplicates of the items taken at the end of apply; null when the image list is empty or the
     * image is its first entry.
     */
    private var snapshot: MutableList<WatermarkItem>? = null

    init {
        // Registered at construction, so watermark events of kind 10 reload the items even before
        // an image is loaded.
        controller.addListener(this)
    }

    fun setSelectedItem(item: WatermarkItem?) {
        // Selecting the current item again fires no event.
        if (selectedItem === item) return
        // An item not found in the tree is replaced by its owning top-level item; if nothing owns
        // it the call throws and the selection is unchanged.
        if (item != null && !watermarkItems.containsItemInTree(item)) {
            val top = watermarkItems.findOwningTopLevel(item)
            if (top == null) {
                throw IllegalArgumentException(decodeString(9975, 22565))
            }
            selectedItem = top
            fireChange(decodeString(9974, -29043))
            return
        }
        selectedItem = item
        fireChange(decodeString(9974, -29043))
    }

    fun getSelectedItem(): WatermarkItem? = selectedItem

    open fun getImageBuffer(): ImageBuffer = imageBuffer

    protected open fun setImageBufferProperty(value: ImageBuffer) {
        imageBuffer = value
    }

    fun getImageFile(): String = imageFile

    /**
     * Loads the image at [imagePath] and applies it together with its decoded bitmap.
     */
    public fun loadFile(imagePath: String) {
        // The bitmap goes both to the loader and to apply, which keeps it and disposes it on the
        // next load.
        val stream = createImageSource(imagePath)
        apply(imagePath, ImageBufferLoader.load(imagePath, stream), stream)
    }

    fun isModified(): Boolean = modified

    fun setModified(value: Boolean) {
        // Setting the same value fires no event.
        if (modified == value) return
        modified = value
        fireChange(decodeString(9969, -14694))
    }

    fun getWatermarkItems(): List<WatermarkItem> = watermarkItems

    fun isBlank(): Boolean = getImageBuffer().width() == 0

    fun getCanvasSize(): Dimension =
        Dimension(getImageBuffer().width(), getImageBuffer().height())

    /**
     * Returns -1 when nothing is selected or the selection is not a top-level entry.
     */
    fun indexOfSelectedItem(): Int = watermarkItems.indexOf(selectedItem)

    fun selectItem(index: Int) {
        // An out-of-range index, such as -1 or size, clears the selection instead of throwing.
        if (index < 0 || index >= watermarkItems.size) {
            setSelectedItem(null)
        } else {
            setSelectedItem(watermarkItems[index])
        }
    }

    @Throws(Exception::class)
    protected fun releaseImage() {
        // After this, the next getRenderedImage call has no cached preview and must render.
        renderedImage?.let { it.flush() }
        renderedImage = null
    }

    /**
     * Rendered preview for [size], or null when no image is loaded.
     * @param waiting true to render with a [RenderTask] in the background (delayed while a preview is shown),
     * false to render synchronously
     */
    fun getRenderedImage(size: Dimension, waiting: Boolean): BufferedImage? {
        if (isBlank()) return null

        val sz = size

        // Only an exact match is reused: a 200x100 preview is returned for 200x100, and any other
        // size goes on to render.
        if (renderedImage != null) {
            val ri = renderedImage!!
            val rw = ri.width
            val rh = ri.height
            if (rw == sz.width && rh == sz.height) {
                return renderedImage
            }
        }

        // [renderTask] is a worker thread: if its baked size matches, don't kick a duplicate.
        val task = renderTask
        if (task != null && task.dimension == sz) {
            // In waiting mode a task already baking this size is left alone, and the caller gets
            // the older preview, which may be null.
            if (waiting) return renderedImage
            task.run() // renders here unless a worker has started it: its timer cannot fire while this thread waits
            // get blocks until the task has a result; a null result falls back to the older
            // preview.
            return task.get() ?: renderedImage
        }

        // A different size makes the pending task useless, so its timer is stopped and it is
        // cancelled without interrupting it.
        timer?.stop()
        timer = null
        renderTask?.cancel(false)
        renderTask = null

        if (!waiting) {
            try {
                // doInBackground runs on this thread and its result skips onRenderFinished, so no
                // change event follows; on IIOException the older preview is returned.
                renderedImage = createRenderTask(sz).doInBackground()
            } catch (e: IIOException) {
                reportException(e)
            }
            return renderedImage
        }

        renderTask = createRenderTask(sz)

        // With no preview yet the task starts at once; the caller gets null now and a change event
        // when the task finishes.
        if (renderedImage == null) {
            renderTask?.execute()
            return renderedImage
        }

        // With a preview on screen, rendering waits one second; each call with a new size stops
        // this timer first, so a run of resizes renders only the last size.
        timer = Timer(1000) { _ ->
            val t = renderTask ?: return@Timer
            t.execute()
        }
        timer?.isRepeats = false
        timer?.start()
        return renderedImage
    }

    protected open fun createRenderTask(size: Dimension): RenderTask =
        RenderTask(size, freeImage, ::onRenderFinished)

    protected fun onRenderFinished(task: RenderTask, image: BufferedImage?) {
        // A result from a task that was replaced or cancelled is dropped.
        if (renderTask === task) {
            renderTask = null
            renderedImage = image
            fireChange(decodeString(9970, 24908))
        }
    }

    protected open fun createImageSource(path: String): FreeImageBitmap =
        FileListing.loadBitmap(path, false)

    protected fun fireChange(property: String) {
        super.notifyChange(this, property)
    }

    override fun onWatermarkEvent(event: WatermarkEvent) {
        // Kind 10 clears the selection and reloads the items from the controller.
        if (event.kind == 10) {
            setSelectedItem(null)
            resizeItems()
        }
    }

    override fun onItemChanged(event: ItemChangeEvent) = Unit

    protected open fun apply(
        path: String,
        imageBuffer: ImageBuffer,
        image: FreeImageBitmap?,
    ) {
        // Runs before imageFile changes, so the current items are saved under the previous image's
        // path.
        persist()

        imageFile = path
        timer?.stop()
        timer = null
        renderTask?.cancel(false)
        renderTask = null
        releaseImage()

        setImageBufferProperty(
            imageBuffer.adjusted(-1, controller.imageList.renderOptions()),
        )

        if (freeImage != null) freeImage!!.dispose()
        freeImage = image

        // Listeners hear of the new image before the items for it are loaded.
        fireChange(decodeString(9973, 7017))

        // Loads the items for the new path, which the layout loop below then adjusts.
        resizeItems()

        // With a blank buffer the items are loaded but not laid out again.
        if (imageBuffer.width() > 0 && imageBuffer.height() > 0) {
            // True when the image list is empty or this image is its first entry.
            val sameDoc = controller.imageList.isEmpty() || (controller.imageList.pathAt(0) == imageFile)

            // Move and scale each item so that it keeps its place on the new canvas size.
            for (item in watermarkItems) {
                val sz = Dimension(imageBuffer.width(), imageBuffer.height())
                // The second argument is true for that first image or when the settings ask for
                // relative layout.
                val tr = item.layoutTransform(sz, sameDoc || controller.settings.isRelativeLayout())
                // An identity transform needs no move, only a layout refresh.
                if (tr.isIdentity) {
                    item.updateLayout(sz)
                    continue
                }
                if (item is ImageBoundItem) {
                    item.bindImage(imageBuffer)
                }
                val rect = item.bounds(sz)
                val pt0 = Point2D.Double(rect.getX(), rect.getY())
                val pt1 = Point2D.Double()

                // Only the top-left corner is transformed and the size is scaled by scaleX and
                // scaleY; with scale 0.5 and no translation, a 100x50 item at (40, 20) becomes
                // 50x25 at (20, 10).
                tr.transform(pt0, pt1)

                item.beginChange()
                item.setSize(
                    sz,
                    ImageSize(tr.scaleX * rect.getWidth(), tr.scaleY * rect.getHeight()),
                )
                item.setLocation(
                    sz,
                    Point2D.Double(pt1.getX(), pt1.getY()),
                )
                item.endChange()
                item.updateLayout(sz)
            }
        }

        // Copies of the items as loaded; [persist] skips saving while the items still equal them.
        val committedCopy: MutableList<WatermarkItem>?
        if (controller.imageList.isEmpty() || (imageFile == controller.imageList.pathAt(0))) {
            committedCopy = null
        } else {
            // Each duplicate of an image-bound item is bound to the new buffer, so sameItems
            // compares it against items in the same state.
            committedCopy = ArrayList()
            for (original in watermarkItems) {
                val dup = original.duplicate()
                if (dup is ImageBoundItem) {
                    dup.bindImage(imageBuffer)
                }
                committedCopy.add(dup)
            }
        }
        snapshot = committedCopy
    }

    /**
     * Saves the items for imageFile unless there is no image, the list has no images, the image is
     * the list's first entry, or the items still equal the snapshot.
     */
    fun persist() {
        // Refreshing layouts first makes the comparison and the save use the current canvas size.
        reloadItems()
        val saved = snapshot

        if (imageFile == "") return
        if (!controller.imageList.hasImages()) return
        if (imageFile == controller.imageList.pathAt(0)) return

        if (saved != null && WatermarkItem.sameItems(saved, watermarkItems)) return

        controller.saveItems(imageFile, watermarkItems)
    }

    fun reloadItems() {
        for (entry in watermarkItems) {
            // Items are laid out for the current buffer's width and height.
            entry.updateLayout(getCanvasSize())
        }
    }

    @Throws(Exception::class)
    fun resizeItems() {
        for (wi in watermarkItems) {
            // The old items stop reporting to this editor before they are replaced.
            wi.removeChangeListener(::onItemPropertyChanged)
        }
        watermarkItems = Vector<WatermarkItem>(controller.loadItems(getImageFile()))
        fireChange(decodeString(9972, 27816))
        for (wi in watermarkItems) {
            wi.addChangeListener(::onItemPropertyChanged)
        }
    }

    @Throws(Exception::class)
    fun getLastItem(): WatermarkItem? {
        // A count that differs from the controller's items triggers a reload first.
        if (watermarkItems.size != controller.items().size) {
            resizeItems()
        }

        // Null when there are no items.
        return watermarkItems.lastOrNull()
    }

    // Any change of an item is reported as one change of the editor.
    private fun onItemPropertyChanged(item: WatermarkItem, property: String) {
        notifyChange(this, decodeString(9971, -14955))
    }

    /**
     * Holds the strings this class passes to fireChange and to its exception in encoded form.
     */
    companion object {
        // Lookup tables for the string encoding.
        private val CHUNK_KEYS = intArrayOf(21, 115, 68, 57, 105, 93, 52)

        private val STRING_KEYS = intArrayOf(
            236, 149, 38, 88, 85, 171, 247, 53, 8, 221,
            6, 21, 168, 116, 92, 94, 194, 68, 164, 251,
            4, 155, 139, 43, 122, 41, 97, 188, 37, 52,
            201, 96, 60, 176, 237, 245, 255, 76, 2, 243,
            198, 29, 225, 239, 169, 81, 56, 190, 108, 27,
            136, 80, 75, 65, 33, 106, 91, 248, 78, 148,
            207, 25, 218, 210, 181, 134, 232, 112, 191, 104,
            241, 161, 196, 158, 67, 170, 57, 183, 163, 229,
            34, 99, 63, 64, 208, 175, 19, 74, 24, 213,
            100, 11, 3, 167, 159, 83, 166, 220, 66, 125,
            216, 253, 157, 123, 72, 119, 173, 18, 87, 20,
            70, 121, 86, 187, 240, 202, 114, 47, 84, 143,
            138, 193, 200, 204, 129, 5, 54, 179, 146, 103,
            211, 250, 1, 222, 62, 30, 133, 12, 110, 79,
            51, 180, 50, 174, 55, 14, 105, 165, 126, 131,
            209, 0, 102, 182, 246, 160, 153, 142, 36, 90,
            44, 154, 22, 152, 35, 58, 109, 150, 162, 132,
            242, 130, 217, 144, 69, 212, 115, 199, 31, 141,
            249, 9, 16, 254, 23, 145, 140, 15, 46, 26,
            28, 89, 40, 135, 17, 45, 223, 48, 13, 244,
            203, 238, 118, 151, 117, 184, 224, 61, 137, 192,
            186, 101, 39, 233, 42, 231, 82, 124, 235, 95,
            234, 226, 230, 205, 113, 189, 195, 107, 10, 93,
            77, 127, 227, 49, 197, 71, 252, 214, 206, 228,
            219, 32, 111, 73, 128, 98, 215, 59, 177, 156,
            120, 178, 7, 185, 147, 172,
        )

        /**
         * Filled once by the init block, one entry for each of the seven strings.
         */
        private val encodedStrings: Array<String?>

        /**
         * Cache filled lazily by decodeString, indexed like encodedStrings.
         */
        private val decodedStrings = arrayOfNulls<String>(7)

        /**
         * Each chunk starts with a character that gives its length; its characters are XORed with
         * the part's key and CHUNK_KEYS, cycled by position, and the result is interned.
         */
        init {
            val strings = arrayOfNulls<String>(7)
            var count = 0
            var data = ""
            var chunkLength = '3'.code
            var key = 42
            var position = -1
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var i = 0
                do {
                    chars[i] = (chars[i].code xor (key xor CHUNK_KEYS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < data.length) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastPart) break
                // The second part has its own chunk length and key.
                lastPart = true
                data = ""
                chunkLength = '\u000c'.code
                position = -1
                key = 101
            }
            encodedStrings = strings
        }

        /**
         * Maps id to an index through XOR with 0x26f7 and a 16-bit mask, decodes that entry once
         * and returns the cached copy afterwards.
         */
        private fun decodeString(id: Int, key: Int): String {
            val index = (id xor 0x26f7) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The first character selects a shift from STRING_KEYS, which is subtracted from
                // both start keys modulo 256; for example, a low byte of 10 and a shift of 20 give
                // 246.
                val shift = STRING_KEYS[chars[0].code and 0xff]
                var evenKey = (key and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by three bits, so 0x01 becomes 0x20, then
                        // mixes in the decoded character, making each key depend on the text
                        // before it.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
