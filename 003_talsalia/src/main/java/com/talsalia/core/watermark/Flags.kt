package com.talsalia.core.watermark

import com.talsalia.core.watermark.items.GroupedWatermarkItem
import com.talsalia.core.watermark.items.WatermarkItem
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.Vector
import javax.swing.event.EventListenerList

/**
 * The watermark document: the input files, the watermark items for all of them, the items adjusted for
 * single files (in batch mode) and the output settings. It tells its [WatermarkListener]s of changes.
 */
open class Flags {

    /** The input files. */
    val images = ImageList()

    private val items = Vector<WatermarkItem>()

    /** Items adjusted for single files, by path: each list pairs the document's items with their copies. */
    private val overrides = LinkedHashMap<String, WatermarkItemList>()

    private var settingsValue: WatermarkSettings? = null

    private val listeners = EventListenerList()

    /** The output settings. */
    val settings: WatermarkSettings
        get() = settingsValue ?: createSettings().also { settingsValue = it }

    open fun createSettings(): WatermarkSettings = WatermarkSettings()

    open fun clone(): Flags {
        val copy = Flags()
        copy.copyFrom(this)
        return copy
    }

    /** Takes the files, items (copies), adjustments and settings of [other]. */
    open fun copyFrom(other: Flags) {
        images.setAll(other.images.paths())
        items.clear()
        other.items.mapTo(items) { it.copy() }
        overrides.clear()
        for ((path, list) in other.overrides) {
            val copied = WatermarkItemList()
            other.items.forEachIndexed { i, item -> copied.add(entryFor(items[i], list.resolveItem(item).copy())) }
            overrides[path] = copied
        }
        settings.copyFrom(other.settings)
        fireChange(WatermarkEvent(this, TYPE_ITEMS, ArrayList(items)))
    }

    fun addListener(listener: WatermarkListener) {
        listeners.add(WatermarkListener::class.java, listener)
    }

    fun removeListener(listener: WatermarkListener) {
        listeners.remove(WatermarkListener::class.java, listener)
    }

    protected fun fireChange(event: WatermarkEvent) {
        for (listener in listeners.getListeners(WatermarkListener::class.java)) listener.onChange(event)
    }

    protected fun firePropertyChange(event: WatermarkPropertyEvent) {
        for (listener in listeners.getListeners(WatermarkListener::class.java)) listener.onPropertyChanged(event)
    }

    // ---- files ----

    /** Adds input files; ones already in the document are skipped. */
    fun addFiles(paths: List<String>) {
        val added = images.addAll(paths)
        if (added.isNotEmpty()) fireChange(WatermarkEvent(this, TYPE_FILES, Vector(added)))
    }

    fun removeFile(path: String) {
        if (images.remove(path)) {
            overrides.remove(path)
            fireChange(WatermarkEvent(this, TYPE_FILES, Vector<Entry>()))
        }
    }

    /** Removes all input files and their adjustments. */
    open fun clear() {
        images.setAll(emptyList())
        overrides.clear()
        fireChange(WatermarkEvent(this, TYPE_FILES, Vector<Entry>()))
    }

    /** Whether the next step may start: there are files and a watermark to put on them. */
    open fun canProceed(): Boolean = !images.isEmpty() && items.isNotEmpty()

    // ---- items ----

    /** The items for all files. */
    fun currentItems(): List<WatermarkItem> = items

    /**
     * The items for file [path]: its adjusted copies where the user changed them; else the document's items for
     * the first file (where they are edited) and copies of them for the others.
     */
    fun itemsFor(path: String): List<WatermarkItem> {
        val list = overrides[path]
            ?: return if (images.isEmpty() || path == images.path(0)) items else items.map { it.copy() }
        return items.map { list.resolveItem(it) }
    }

    /** Keeps [adjusted] (the items as changed for file [path]) apart from the document's items. */
    fun storeItems(path: String, adjusted: List<WatermarkItem>) {
        if (adjusted.size != items.size) return
        val list = WatermarkItemList()
        for (i in items.indices) {
            list.add(entryFor(items[i], adjusted[i]))
        }
        overrides[path] = list
        firePropertyChange(WatermarkPropertyEvent(this, images.indexOf(path)))
    }

    private fun entryFor(item: WatermarkItem, copy: WatermarkItem): ItemSerializer =
        if (item is GroupedWatermarkItem && copy is GroupedWatermarkItem) GroupedItemReader(item, copy)
        else SingleItemReader(item, copy)

    /** Adds items; each adjusted file keeps its items and gets its own copy of each added one. */
    fun addItems(vararg added: WatermarkItem) {
        items.addAll(added)
        for (list in overrides.values) added.forEach { list.add(entryFor(it, it.copy())) }
        fireChange(WatermarkEvent(this, TYPE_ITEMS, ArrayList(items)))
    }

    /** Removes the document's [item] (or a group's child), and its copy at the same place from each file's adjustments. */
    fun removeItem(item: WatermarkItem) {
        val group = item.group
        val index = items.indexOf(group ?: item)
        if (index < 0) return
        val child = group?.getItems()?.indexOf(item) ?: -1
        fun GroupedWatermarkItem.withoutChild() = withItems(getItems().filterIndexed { i, _ -> i != child })
        val rest = group?.withoutChild()
        for (list in overrides.values) {
            val entry = list.indexOfFirst { it.getPrimaryItem() === items[index] }
            val copy = list.removeAt(entry).getSecondaryItem()
            if (rest != null) list.add(entry, entryFor(rest, (copy as GroupedWatermarkItem).withoutChild()))
        }
        if (rest == null) items.removeAt(index) else items[index] = rest
        fireChange(WatermarkEvent(this, TYPE_ITEMS, ArrayList(items)))
    }

    /** Replaces all items (a template chosen, a file opened). */
    fun setItems(newItems: List<WatermarkItem>) {
        items.clear()
        items.addAll(newItems)
        overrides.clear()
        fireChange(WatermarkEvent(this, TYPE_ITEMS, ArrayList(items)))
    }

    // ---- saving ----

    /** Opens the watermark saved in [path] (its items and settings); [format] is unused. */
    @Throws(IOException::class)
    fun setSource(path: Path, format: Any?) {
        Files.newInputStream(path).use { load(it) }
    }

    /** Writes the watermark (items, adjustments by file name, settings) to [output]. */
    @Throws(IOException::class)
    fun save(output: OutputStream) {
        val stream = ObjectOutputStream(output)
        stream.writeInt(FILE_VERSION)
        stream.writeObject(ArrayList(items))
        stream.writeInt(overrides.size)
        for ((path, list) in overrides) {
            stream.writeUTF(path)
            list.writeItems(stream, items)
        }
        stream.writeObject(settings)
        stream.flush()
    }

    /** Reads a watermark written by [save], or by older versions of the program. */
    @Throws(IOException::class)
    fun load(input: InputStream) {
        val data = input.readBytes()
        val loaded = try {
            read(LegacyObjectInputStream(data, false))
        } catch (e: Exception) {
            try {
                read(LegacyObjectInputStream(data, true))
            } catch (e2: Exception) {
                throw IOException(e)
            }
        }
        items.clear()
        items.addAll(loaded.items)
        overrides.clear()
        overrides.putAll(loaded.overrides)
        loaded.settings?.let { settings.copyFrom(it) }
        fireChange(WatermarkEvent(this, TYPE_ITEMS, ArrayList(items)))
    }

    private class Loaded(
        val items: List<WatermarkItem>,
        val overrides: Map<String, WatermarkItemList>,
        val settings: WatermarkSettings?
    )

    private fun read(stream: ObjectInputStream): Loaded {
        val version = stream.readInt()
        if (version != FILE_VERSION) throw IOException("unknown watermark file version $version")
        @Suppress("UNCHECKED_CAST")
        val loadedItems = (stream.readObject() as List<Any>).map { LegacyObjectInputStream.toItem(it) }
        val loadedOverrides = LinkedHashMap<String, WatermarkItemList>()
        repeat(stream.readInt()) {
            val path = stream.readUTF()
            val list = WatermarkItemList()
            list.readItems(stream, loadedItems)
            loadedOverrides[path] = list
        }
        val loadedSettings = stream.readObject() as? WatermarkSettings
        return Loaded(loadedItems, loadedOverrides, loadedSettings)
    }

    companion object {
        /** Event type: input files added or removed. */
        const val TYPE_FILES = 1

        /** Event type: the item list was replaced. */
        const val TYPE_ITEMS = 10

        private const val FILE_VERSION = 1

        /** Opaque flags of the obfuscator, with the values of the ordinary path. */
        @JvmStatic
        fun primaryFlag(): Int = 1

        @JvmStatic
        fun secondaryFlag(): Int = 0

        @JvmStatic
        fun thumbStates(): IntArray? = IntArray(0)
    }
}
