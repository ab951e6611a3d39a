/*
 * Manages one image's watermark editing state: the canvas bounds and bitmap of the loaded file,
 * the watermark items the manager supplies for it, the selected item, and a cached preview
 * thumbnail. loadFile opens the bitmap and passes it to loadState, which first saves the previous
 * file's items and then stops any pending render. It then swaps in the new bitmap, reloads the
 * items and moves them onto the new canvas. getPreviewImage either renders on the calling thread
 * or hands the work to a ThumbnailWorker; onRenderComplete accepts only the current worker's
 * result. Changes are published as property-change events, and manager events of kind 10 force a
 * reload.
 */
package com.talsalia.core.controls.wedit

import com.talsalia.reportException
import com.talsalia.core.FileListing
import com.talsalia.core.RuntimeFlags
import com.talsalia.core.imaging.ImageBounds
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.imaging.ImageSize
import com.talsalia.core.watermark.RenderRequest
import com.talsalia.core.watermark.WatermarkChange
import com.talsalia.core.watermark.WatermarkEvent
import com.talsalia.core.watermark.WatermarkListener
import com.talsalia.core.watermark.ImageSourceAware
import com.talsalia.core.watermark.items.WatermarkItem
import com.talsalia.freeimage.FreeImageBitmap
import java.awt.Dimension
import java.awt.event.ActionEvent
import java.awt.geom.Point2D
import java.awt.image.BufferedImage
import java.util.Vector
import javax.imageio.IIOException
import javax.swing.Timer

open class WatermarkEditModel (
    private val manager: RenderRequest
) : RuntimeFlags<WatermarkEditModel>(), WatermarkListener {

    var isVisible      = true
    var isEditable     = true
    var selectedItem: WatermarkItem? = null
        set(item) {
            // Reassigning the same instance does nothing, so no change event fires.
            if (field === item) return
            // An item that WatermarkItemUtil.contains reports as part of items is stored as is.
            // Otherwise the result of WatermarkItemUtil.find is stored, and a null from find
            // throws IllegalArgumentException.
            val proxyItem = item?.let {
                if (WatermarkItemUtil.contains(items, it)) it
                else WatermarkItemUtil.find(items, it) ?: throw IllegalArgumentException(decryptString(-11560, -22982))
            }
            field = proxyItem
            notifyChange(decryptString(-11558, 25150))
        }

    private var cachedImage: BufferedImage? = null
    open var canvas = ImageBounds()
        protected set(rect) { field = rect }
    var fileName = ""
        private set

    private var freeImage: FreeImageBitmap? = null

    private var worker: ThumbnailWorker? = null
    var isDirty = false
        set(dirty) {
            // Only a real change of value notifies listeners.
            if (field == dirty) return
            field = dirty
            notifyChange(decryptString(-11557, 1646))
        }
    private var refreshTimer: Timer? = null
    /**
     * Replaced as a whole by reloadItems, never edited in place here.
     */
    var items: List<WatermarkItem> = Vector()
        private set
    /**
     * Copies of the items taken in loadState for any file other than the first; save compares
     * against them to skip storing unchanged items.
     */
    private var snapshot: List<WatermarkItem>? = null

    init {
        // Registering in init means manager events reach the model from construction on.
        manager.addListener(this)
    }

    fun loadFile(fileName: String) {
        // The bitmap is read first because ImageFiles.readBounds takes it together with the file
        // name.
        val bitmap = loadImage(fileName)
        loadState(fileName, ImageFiles.readBounds(fileName, bitmap), bitmap)
    }

    val isCanvasEmpty: Boolean
        get() = canvas.width == 0

    val canvasSize: Dimension
        get() = Dimension(canvas.width, canvas.height)

    val selectedIndex: Int
        get() = items.indexOf(selectedItem)

    fun selectItem(index: Int) {
        val items = this.items
        // Any index outside the list, including -1, clears the selection instead of throwing.
        if (index < 0 || index >= items.size) {
            selectedItem = null
            return
        }

        val item = items[index]
        selectedItem = item
    }

    protected fun clearCachedImage() {
        if (cachedImage != null) {
            // flush releases the image's resources before the reference is dropped.
            cachedImage!!.flush()
            cachedImage = null
        }
    }

    fun getPreviewImage(maxSize: Dimension, isOptimized: Boolean): BufferedImage? {
        if (isCanvasEmpty) return null
        // A cached image of exactly the requested size is returned at once; for example, a 200x150
        // request is served from a 200x150 cache.
        if (cachedImage != null && cachedImage!!.width == maxSize.width && cachedImage!!.height == maxSize.height) return cachedImage
        val workerSize = worker?.getSize()
        // A worker already rendering this size is reused. In optimized mode the caller gets the
        // current cache (possibly null); otherwise worker.get() is used, falling back to the cache
        // when it gives null.
        if (workerSize == maxSize) {
            if (isOptimized) return cachedImage
            return worker?.get() ?: cachedImage
        }
        // A new size makes any pending timer and worker stale. Clearing worker also makes
        // onRenderComplete ignore the old task's result.
        refreshTimer?.stop()
        refreshTimer = null
        worker?.cancel(false)
        worker = null
        if (!isOptimized) {
            try {
                // Runs the render synchronously on the calling thread. On IIOException the error
                // is reported and the previous cachedImage, even of another size, is returned.
                cachedImage = createRenderTask(maxSize).doInBackground()
            } catch (e: IIOException) {
                reportException(e)
            }
            return cachedImage
        }
        worker = createRenderTask(maxSize)
        // With nothing to show yet, rendering starts immediately and null is returned.
        if (cachedImage == null) {
            worker?.execute()
            return cachedImage
        }
        // Delay rendering so that quick successive requests only render once
        refreshTimer = Timer(1000, { e: ActionEvent -> onRefreshTick(this, e) })
        // One-shot: the timer fires a single time, then onRefreshTick starts whatever worker is
        // current.
        refreshTimer?.setRepeats(false)
        refreshTimer?.start()
        return cachedImage
    }

    protected open fun createRenderTask(maxSize: Dimension): ThumbnailWorker {
        // Subclasses can override this to supply a different worker; the completion callback is
        // always onRenderComplete.
        return ThumbnailWorker(maxSize, freeImage, ::onRenderComplete)
    }

    protected fun onRenderComplete(task: ThumbnailWorker, image: BufferedImage?) {
        // Results from cancelled or superseded workers are discarded by this identity check.
        if (worker !== task) return
        worker = null
        cachedImage = image
        notifyChange(decryptString(-11559, -31719))
    }

    protected open fun loadImage(fileName: String): FreeImageBitmap {
        return FileListing.openBitmap(fileName, false)
    }

    protected fun notifyChange(key: String) {
        super.firePropertyChange(this, key)
    }

    override fun onWatermarkEvent(event: WatermarkEvent) {
        // The selection is cleared before reloading so it never refers to an item from the
        // replaced list.
        if (event.kind == 10) {
            selectedItem = null
            reloadItems()
        }
    }

    override fun onLayoutChanged(change: WatermarkChange) {}

    protected open fun loadState(fileName: String, img: ImageBounds, freeImage: FreeImageBitmap?) {
        // save must run before fileName and items change, because it stores the outgoing file's
        // items under its name.
        save()
        this.fileName = fileName
        refreshTimer?.stop()
        refreshTimer = null
        worker?.cancel(false)
        worker = null
        clearCachedImage()
        // The canvas is the adjusted bounds, while the item placement loop below uses the raw img
        // width and height.
        canvas = img.adjusted(-1, manager.files.options())
        // The previous bitmap is disposed because the model owns the bitmap it holds.
        this.freeImage?.dispose()
        this.freeImage = freeImage
        notifyChange(decryptString(-11556, -21323))
        reloadItems()
        if (img.width > 0 && img.height > 0) {
            // Items of the first file, or of an empty file list, are placed as if initialized for
            // the first time.
            val isFirstInit = manager.files.isEmpty() || fileName == manager.files.nameAt(0)
            for (it in this.items) {
                val canvasSize    = Dimension(img.width, img.height)
                val fromTransform = it.transformFor(canvasSize, isFirstInit ||
                                    manager.settings.isFixedPlacement())
                // An identity transform needs no move or resize; the item is only fitted to the
                // canvas.
                if (fromTransform.isIdentity()) { it.fitTo(canvasSize); continue }
                if (it is ImageSourceAware) it.updateSource(img)
                val fromBounds = it.boundsIn(canvasSize)
                val fromLocation = Point2D.Double(fromBounds.x, fromBounds.y)
                val toLocation = Point2D.Double()
                // Example: bounds at (10,20) sized 100x50 under a pure scale of 2 give a new size
                // of 200x100 and a new location of (20,40).
                fromTransform.transform(fromLocation, toLocation)
                // The resize and move run between beginUpdate and endUpdate, and the final fitTo
                // keeps the item within the canvas.
                it.beginUpdate()
                it.resizeTo(canvasSize, ImageSize(fromTransform.scaleX * fromBounds.width, fromTransform.scaleY * fromBounds.height))
                it.moveTo(canvasSize, Point2D.Double(toLocation.x, toLocation.y))
                it.endUpdate()
                it.fitTo(canvasSize)
            }
        }
        // No snapshot is kept for the first file, so save never compares it; other files snapshot
        // copies whose image source is set to img.
        snapshot = if (manager.files.isEmpty() || fileName == manager.files.nameAt(0)) null else
                   (items.map { it.duplicate()
                                .let { copy -> if (copy is ImageSourceAware) copy.updateSource(img); copy } }
        )
    }

    fun save() {
        // Items are fitted to the canvas even when one of the checks below returns early.
        resizeItems()
        val snapshot = snapshot
        if (fileName == "") return
        if (!manager.files.isNotEmpty()) return
        if (fileName == manager.files.nameAt(0)) return
        // Items equal to the load-time snapshot are not written back to the manager.
        if (snapshot != null && WatermarkItem.itemsEqual(snapshot, items)) return
        manager.storeItems(fileName, items)
    }

    fun resizeItems() {
        // Uses canvasSize, which is derived from the adjusted canvas.
        items.forEach { it.fitTo(canvasSize) }
    }

    fun reloadItems() {
        // Listeners are removed from the old items before the list is replaced, so changes to
        // dropped items no longer reach this model.
        items.forEach { it.removeChangeListener(::notifyItemChanged) }
        items = Vector(manager.loadItems(fileName))
        notifyChange(decryptString(-11554, 6172))
        items.forEach { it.addChangeListener(::notifyItemChanged) }
    }

    fun getLastItem(): WatermarkItem? {
        // A count mismatch with the manager's current items triggers a reload before the last item
        // is read.
        if (items.size != manager.currentItems().size) reloadItems()
        return items.lastOrNull()
    }

    private fun notifyItemChanged(item: WatermarkItem, key: String) {
        // The item and key are ignored; every item change fires the same model-level event.
        firePropertyChange(this, decryptString(-11555, 7274))
    }

    companion object Dispatch {
        private val STRING_MASK = intArrayOf(24, 97, 87, 106, 9, 51, 53)
        private val KEY_TABLE = intArrayOf(
            61, 84, 152, 148, 252, 40, 170, 143, 178, 30,
            26, 198, 136, 47, 206, 104, 254, 180, 232, 179,
            238, 50, 241, 117, 56, 15, 182, 3, 55, 218,
            187, 193, 246, 4, 11, 106, 222, 220, 7, 181,
            48, 64, 77, 113, 116, 22, 13, 217, 89, 34,
            249, 221, 6, 139, 133, 175, 52, 239, 190, 25,
            233, 231, 74, 207, 157, 81, 142, 255, 155, 211,
            38, 23, 168, 242, 185, 125, 32, 87, 8, 171,
            250, 141, 137, 71, 215, 234, 253, 158, 213, 248,
            122, 223, 244, 164, 35, 51, 42, 98, 177, 172,
            173, 0, 119, 156, 95, 70, 53, 192, 163, 110,
            9, 57, 90, 107, 144, 91, 165, 73, 186, 114,
            83, 240, 69, 183, 229, 176, 166, 97, 243, 28,
            150, 78, 138, 146, 94, 210, 208, 236, 75, 46,
            27, 120, 216, 24, 36, 227, 60, 247, 219, 65,
            33, 199, 12, 225, 161, 41, 204, 10, 63, 191,
            129, 93, 59, 202, 103, 115, 37, 188, 43, 194,
            44, 100, 203, 17, 29, 14, 124, 68, 147, 201,
            21, 18, 160, 226, 67, 153, 16, 105, 151, 135,
            184, 162, 102, 2, 82, 189, 49, 228, 66, 131,
            195, 214, 80, 154, 224, 169, 108, 212, 112, 92,
            132, 130, 58, 79, 126, 45, 76, 149, 174, 85,
            111, 235, 145, 31, 99, 62, 197, 121, 88, 196,
            251, 127, 109, 209, 205, 140, 39, 167, 101, 245,
            128, 123, 159, 230, 1, 96, 54, 118, 19, 200,
            20, 72, 237, 134, 86, 5
        )
        private val encodedStrings: Array<String?> = unpackStrings()
        private val decodedStrings = arrayOfNulls<String>(7)

        private fun onRefreshTick(model: WatermarkEditModel, event: ActionEvent) {
            // Starts the worker current when the timer fires; if it has already been cleared,
            // nothing happens.
            model.worker?.execute()
        }

        // Splits the packed data into length-prefixed chunks and removes the first encoding layer
        private fun unpackStrings(): Array<String?> {
            // Each chunk's characters are XORed with key XOR STRING_MASK[index % 7]. The character
            // after a chunk gives the next chunk's length. Once the data runs out, a second pass
            // starts with its own length and key, and the method returns after that pass.
            val result = arrayOfNulls<String>(7)
            var count = 0
            var data = ""
            var chunkLength = 51
            var key = 104
            var pos = -1
            var secondPart = false
            while (true) {
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (key xor STRING_MASK[index % 7])).toChar()
                }
                result[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < data.length) {
                    chunkLength = data[pos].code
                    continue
                }
                if (secondPart) return result
                secondPart = true
                data = ""
                chunkLength = 20
                key = 38
                pos = -1
            }
        }

        // Strings are stored encoded and decoded on first use
        private fun decryptString(id: Int, seed: Int): String {
            // The id is XORed with a constant and kept to 16 bits to pick a slot in both arrays.
            val index = (id xor -0x2d28) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val shift = KEY_TABLE[chars[0].code and 0xff]
                // Both keys are a byte of the seed minus the table value for the first character,
                // wrapped into 0..255; for example, byte 10 with shift 30 gives -20 + 256 = 236.
                var evenKey = (seed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((seed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Each key is rotated right by 3 within 8 bits and mixed with the
                        // character just decoded, so characters at the same parity depend on those
                        // before them.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Decoded strings are cached, so each slot is decoded at most once.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

}
