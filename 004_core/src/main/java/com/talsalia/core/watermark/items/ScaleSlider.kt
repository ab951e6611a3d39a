/*
 * Lets the user set a watermark item's scale with a slider whose internal position 0..range maps
 * to an on-canvas size along a power curve, then snaps the result. updateBounds fixes the curve
 * from the canvas and item sizes and rebuilds the slider model. The change listener turns each
 * position into a scale and hands it to snapToScale, which resizes through applyItemSize, matches
 * the widths or heights of other items and of the canvas, and moves the item onto layout guides.
 * The tolerances, the item list and the guide result read during snapping come from
 * updateSnapTargets; until it runs, the tolerances are zero and the item list is empty. While the
 * slider is displayable it listens to item and editor changes and recomputes the curve on each
 * one.
 */
package com.talsalia.core.watermark.items

import com.talsalia.reportError
import com.talsalia.core.roundTo
import com.talsalia.core.controls.EditableSlider
import com.talsalia.core.controls.wedit.DimensionLinePainter
import com.talsalia.core.controls.wedit.ItemMarkerPainter
import com.talsalia.core.controls.wedit.BracketPainter
import com.talsalia.core.controls.wedit.Paintable
import com.talsalia.core.controls.wedit.SnapGuides
import com.talsalia.core.controls.wedit.SnapHeightGroup
import com.talsalia.core.controls.wedit.WatermarkEdit
import com.talsalia.core.controls.wedit.ZoneLayout
import com.talsalia.core.imaging.originOf
import java.awt.event.HierarchyEvent
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.util.Vector
import javax.swing.DefaultBoundedRangeModel
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Слайдер для управления масштабом элемента водяного знака.
 *
 * Позиция слайдера переводится в размер элемента по степенной шкале,
 * при перемещении размер привязывается к размерам других элементов и канваса.
 *
 * @param we Редактор водяных знаков
 * @param item Элемент водяного знака для управления масштабом
 */
internal class ScaleSlider(
    private val we: WatermarkEdit,
    private val item: WatermarkItem
) : EditableSlider(true) {

    /** Допуск для привязки размера по ширине и высоте */
    private var snapDistanceX: Double = 0.0
    private var snapDistanceY: Double = 0.0

    /** Все элементы на канвасе для вычисления привязок в реальном времени */
    private val allItems = Vector<ItemBounds>()


    /** Максимальное значение слайдера (внутреннее) */
    private val range = 300

    /** Основной размер элемента для вычисления логарифмического множителя */
    private var baseItemSize: Double = 0.0

    /** Наименьший размер элемента */
    private var minItemSize: Double = 0.0

    /** Наибольший размер элемента */
    private var maxItemSize: Double = 0.0

    /** Показатель степени для перевода размера элемента в позицию слайдера */
    private var log: Double = 0.0

    /** Начальная позиция слайдера для вычисления размера элемента */
    private var initialPos: Int = 0

    /** Масштаб элемента при последнем пересчёте границ */
    private var baseScale: Double = 0.0

    init {
        paintValue = true

        // Вычисляем границы при создании
        updateBounds()

        // Подписка на изменения элемента действует, пока слайдер отображается
        addHierarchyListener { onHierarchyChanged(this, it) }

        addMouseListener(ScaleSliderMouseHandler(this))

        addChangeListener {
            // Inverts the position mapping. For example, with max - min = 900, log is ln 300 / ln
            // 900 ≈ 0.839, so position 300 gives 900 + min = maxItemSize and position 0 gives
            // minItemSize. The size is then turned into a scale in proportion to baseItemSize,
            // which corresponds to baseScale.
            val size = value.toDouble().pow(1 / log) + minItemSize
            snapToScale(baseScale * size / baseItemSize)
        }
    }

    /**
     * Возвращает масштаб элемента
     * @return Значение масштаба
     */
    fun getItemScale(): Double {
        return item.scale
    }

    /**
     * Применяет заданный масштаб к выбранному элементу.
     *
     * @param scale - новый масштаб.
     */
    fun applyScale(scale: Double) {
        // Отключаем события чтобы избежать рекурсивных вызовов
        if (isDisplayable) unsubscribe()

        // Вычисляем новое значение слайдера на основе target размера
        val scaledSize = (scale * baseItemSize) / baseScale
        // When this changes the value, the slider's own change listener runs and snaps to the
        // scale of the rounded position. The snapToScale call below then re-applies the exact
        // requested scale. Sizes below the floor clamp to position 0, and sizes past the ceiling
        // clamp to range.
        model.value = (scaledSize - minItemSize).coerceAtLeast(0.0).pow(log).roundToInt().coerceIn(0, range)

        // Применяем привязку к целевому размеру
        snapToScale(scale)

        // Подписываемся обратно на события
        if (isDisplayable) subscribe()
    }

    /**
     * The displayed and compared value is the item's scale rounded to two decimals.
     */
    override fun getDoubleValue(): Double = getItemScale().roundTo(2)

    override fun applyDoubleValue(scale: Double) {
            val oldScale = getDoubleValue()

            // Ignores a value equal to the current two-decimal scale, NaN or infinity, and
            // anything outside the open interval from 0 to 10000. Such input leaves the item and
            // the slider unchanged.
            if (oldScale == scale || !scale.isFinite() || scale <= 0 || scale >= 10_000) return

            applyScale(scale)
        }

    override fun formatValue() = getItemScale().roundTo(2).toString() + ""

    /**
     * Отключает обработчики событий изменения элемента.
     * Используется для предотвращения рекурсивных вызовов во время обновления слайдера программно.
     */
    fun unsubscribe() {
        item.removeChangeListener(::refreshItem)
        we.getChangeEvents().removeListener(::refresh)
    }

    /**
     * Включает обработчики событий изменения элемента.
     * Используется для восстановления нормального состояния после программного обновления слайдера.
     */
    fun subscribe() {
        item.addChangeListener(::refreshItem)
        we.getChangeEvents().addListener(::refresh)
    }

    /**
     * Recomputes the size curve from the current canvas size and the item's scaled size, then
     * replaces the model, so the knob moves to the position of the item's present size. The
     * reference axis is the width unless the item, stretched to 1.5 canvas widths, would be taller
     * than 1.5 canvas heights. For example, on a 1000x500 canvas a 200x100 item reaches 750, which
     * is not above 750, so the width is used with a ceiling of 1500.
     */
    fun updateBounds() {
        val current = we.editor.canvasSize
        val bounds = item.getScaledSize()

        val stretchBounds = item.getParentTransform(current)


        maxItemSize = current.width * 1.5

        if (bounds.height * maxItemSize / bounds.width > current.height * 1.5) {
            maxItemSize = current.height * 1.5

            baseItemSize = bounds.height * stretchBounds.parentScale
        } else {
            baseItemSize = bounds.width * stretchBounds.parentScale
        }

        // Минимальный размер не больше базового размера
        minItemSize = min(7 * bounds.maxSide() / bounds.minSide() / we.layout.scale, baseItemSize)
        // Floor example: a 200x100 item at layout scale 0.5 gets 7 * 2 / 0.5 = 28, capped at
        // baseItemSize. The ceiling is then raised to at least baseItemSize, so the current size
        // lies between the floor and the ceiling.
        maxItemSize = max(maxItemSize, baseItemSize)

        // A zero span would make ln(span) zero. Dropping the floor to zero widens the span to the
        // full ceiling.
        if (minItemSize == maxItemSize) minItemSize = 0.0

        // Chosen so that span^log equals range: position = (size - min)^log maps the floor to 0
        // and the ceiling to range.
        log = ln(range.toDouble()) / ln(maxItemSize - minItemSize)

        // Валидация: проверяем что все значения валидны
        if (baseItemSize.isNaN() || minItemSize.isNaN() || log.isNaN()) {
            // The error details carry the canvas size, the item bounds, both scales and the
            // computed values of the curve. Afterwards, any NaN field falls back to the item
            // width, a zero floor or a linear exponent, and the code continues with those values.
            val error = ScaleEditorException(decode(1407, 4147))
            error.getDetails()[decode(1404, 15410)] = current
            error.getDetails()[decode(1396, -9906)] = bounds
            error.getDetails()[decode(1400, -18145)] = item.scale
            error.getDetails()[decode(1403, -5957)] = we.layout.scale
            error.getDetails()[decode(1406, -30622)] = baseItemSize
            error.getDetails()[decode(1405, 16270)] = minItemSize
            error.getDetails()[decode(1402, -20254)] = maxItemSize
            error.getDetails()[decode(1401, -30700)] = range
            error.getDetails()[decode(1397, 6635)] = ln(range.toDouble()) / ln(maxItemSize - minItemSize)

            reportError(error)
            // Используем безопасные значения по умолчанию
            if (baseItemSize.isNaN()) baseItemSize = bounds.width
            if (minItemSize.isNaN()) minItemSize = 0.0
            if (log.isNaN()) log = 1.0
        }

        // Position of the item's present size on the curve; it is clamped to 0..range when the
        // model is built.
        initialPos = (baseItemSize - minItemSize).pow(log).roundToInt()

        // The scale that corresponds to baseItemSize; each later position-to-scale conversion is
        // proportional to it.
        baseScale = item.scale

        model = DefaultBoundedRangeModel(initialPos.coerceIn(0, range), 0, 0, range)
    }

    /**
     * Sets the item's scale while keeping its rotation. For an item inside a group, it also keeps
     * the group's top-left corner on the canvas and stores the group layout for the canvas size.
     */
    private fun applyItemSize(size: Double) {
        val canvasSize = we.editor.canvasSize

        val diff = if (item.isRotated) item.rotation else 0.0

        val group = item.group

        if (group == null) {
            item.scale = size
        } else {
            val oldOrigin = group.boundsIn(canvasSize)

            item.scale = size
            group.setLocationIn(canvasSize, Point2D.Double(oldOrigin.x, oldOrigin.y))
            group.storeLayout(canvasSize)
        }

        // Restores the rotation read before scaling, but only when the item is rotated and that
        // angle was positive.
        if (item.isRotated && diff > 0) item.rotation = diff
    }

    /**
     * Пересчитывает допуски привязки и список элементов для расчёта привязок.
     */
    fun updateSnapTargets() {
        val canvasSize = we.editor.canvasSize

        val bounds = item.getScaledSize()

        val guider = SnapGuides(we.editor.items, item, canvasSize)

        // Tolerance in canvas units: the size reached 6 slider steps (300 / 50) above the floor,
        // minus the floor's own zero term. With log ≈ 0.839, 6^(1/0.839) ≈ 8.5, which becomes
        // about 17 at layout scale 0.5.
        val k = (range / 50.0).pow(1 / log) - 0.0.pow(1 / log)

        // The longer side gets the full tolerance and the shorter side a share proportional to the
        // aspect ratio. For example, a 200x100 item gets 17 across and 8.5 down.
        if (bounds.width > bounds.height) {
            snapDistanceX = k / we.layout.scale
            snapDistanceY = k * bounds.height / bounds.width / we.layout.scale
        } else {
            snapDistanceX = k * bounds.width / bounds.height / we.layout.scale
            snapDistanceY = k / we.layout.scale
        }

        val originPoint = item.boundsIn(canvasSize)
        val origin = Point2D.Double(originPoint.x, originPoint.y)

        // Guide snapping is resolved once at the item's current top-left corner with tolerance 5,
        // and each later snapToScale call reuses the result.
        snapResult = if (we.isOverlayEnabled) {
            guider.snapTo(origin, 5.0)
        } else {
            null
        }

        // Collects every top-level item and each child of grouped items with their canvas bounds,
        // which snapToScale compares against during snapping.
        allItems.clear()
        we.editor.items.forEach { otherItem ->
            allItems.add(ItemBounds(otherItem, otherItem.boundsIn(canvasSize)))

            if (otherItem is GroupedWatermarkItem) {
                for (groupedItem in otherItem.getItems()) {
                    allItems.add(ItemBounds(groupedItem, groupedItem.boundsIn(canvasSize)))
                }
            }
        }
    }

    /**
     * Guide layout from the last updateSnapTargets call. It is null when the overlay was off or
     * after clearSnap, and then no position snapping happens.
     */
    private var snapResult: ZoneLayout? = null

    /**
     * Очищает snap линии
     */
    fun clearSnap() {
        snapResult = null
        we.setSnapGuides(null)
    }

    /**
     * Обновляет слайдер когда изменяется один из слушаемых элементов.
     *
     * @param item - элемент, который изменил состояние
     * @param name - имя свойства, которое изменилось
     */
    private fun refreshItem(item: WatermarkItem?, name: String?) {
        updateBounds()
    }

    /**
     * Обновляет границы для канваса.
     */
    private fun refresh() {
        updateBounds()
    }

    /**
     * Applies the scale first. With the overlay on, it then snaps the size to the first other item
     * whose width or height lies within tolerance, and afterwards to the canvas width or height,
     * recording a marker painter for each match. Position snapping to guides follows and uses the
     * bounds after all size changes.
     */
    private fun snapToScale(scale: Double) {
        val canvas = we.editor.canvasSize

        applyItemSize(scale)

        var bounds = item.visualBoundsIn(canvas)

        // === ВЫРАВНИВАНИЕ: снэп ширины/высоты к ширине/высоте других элементов ===
        if (we.isOverlayEnabled) {
            val markerPainters = Vector<Paintable>(0)

            // Ищем элемент с похожей шириной или высотой
            for (other in allItems) {

                // Skips the item itself, the group containing it, and items whose group is this
                // item.
                if (other.item === item ||
                    other.item === item.group ||
                    other.item.group === item
                ) continue

                val ratioWidth = other.bounds.width / bounds.width
                val ratioHeight = other.bounds.height / bounds.height

                val snappedRatio: Double
                var sizeMatch = false

                // Width is tested before height, so an item matching both snaps by width. The
                // ratio makes the matched dimension equal the other item's.
                if (abs(other.bounds.width - bounds.width) <= snapDistanceX) {
                    snappedRatio = ratioWidth
                    sizeMatch = true
                } else if (abs(other.bounds.height - bounds.height) <= snapDistanceY) {
                    snappedRatio = ratioHeight
                    sizeMatch = true
                } else {
                    continue
                }

                if (sizeMatch) {
                    snapWidth(this, bounds, markerPainters, snappedRatio, other.bounds)
                    break
                }
            }

            // This check uses bounds already rescaled in place by snapWidth, so an item matched to
            // another item can be snapped again to the canvas width or height.
            if (abs(canvas.width - bounds.width) <= snapDistanceX) {
                val ratio = canvas.width / bounds.width

                applyItemSize(item.scale * ratio)

                bounds = item.visualBoundsIn(canvas)
                markerPainters.add(DimensionLinePainter(listOf(item)))
            } else if (abs(canvas.height - bounds.height) <= snapDistanceY) {
                val ratio = canvas.height / bounds.height

                applyItemSize(item.scale * ratio)

                bounds = item.visualBoundsIn(canvas)
                markerPainters.add(BracketPainter(listOf(item)))
            }

            // Publishes the markers of this step, or clears the guides when nothing matched.
            we.setSnapGuides(if (markerPainters.size > 0) markerPainters else null)
        }

        // Привязка положения элемента к направляющим
        if (snapResult != null) {
            // layoutZones gives the snapped position for the final bounds. A shift under 0.001 on
            // both axes is ignored.
            val target = snapResult!!.layoutZones(bounds)

            if (abs(target.x - bounds.x) > 0.001 || abs(target.y - bounds.y) > 0.001) {
                val group = item.group

                // An ungrouped item is shifted by the offset between the target and the current
                // bounds, and its layout is stored. A grouped item is placed through its group,
                // whose rotation is restored as in applyItemSize.
                if (group == null) {
                    val loc = item.boundsIn(canvas).originOf()
                    loc.x += target.x - bounds.x
                    loc.y += target.y - bounds.y
                    item.setLocationIn(canvas, loc)
                    item.storeLayout(canvas)

                    return
                } else {
                    val diff = if (group.isRotated) group.rotation else 0.0

                    group.setChildLocation(canvas, item, target)
                    group.storeLayout(canvas)

                    if (group.isRotated && diff > 0) group.rotation = diff
                }
            }
        }
    }

    companion object {
        /** Маска для раскодирования строк класса */
        private val MASK = intArrayOf(87, 124, 75, 38, 27, 111, 17)

        /** Таблица сдвигов ключа для раскодирования строк класса */
        private val KEY_TABLE = intArrayOf(
            1, 18, 174, 101, 113, 122, 137, 26, 169, 89,
            127, 223, 54, 64, 133, 194, 72, 130, 90, 5,
            206, 250, 220, 86, 176, 30, 204, 160, 4, 27,
            59, 240, 85, 216, 241, 152, 77, 91, 177, 120,
            3, 184, 66, 217, 63, 235, 245, 100, 78, 147,
            35, 190, 125, 115, 239, 99, 79, 28, 123, 20,
            10, 136, 154, 94, 227, 102, 140, 170, 51, 49,
            117, 215, 182, 219, 68, 252, 62, 161, 203, 93,
            116, 181, 87, 65, 213, 246, 105, 149, 157, 156,
            200, 180, 142, 185, 14, 247, 33, 158, 243, 187,
            6, 47, 159, 81, 209, 106, 208, 221, 212, 249,
            153, 214, 98, 38, 205, 36, 75, 191, 21, 225,
            76, 61, 132, 19, 97, 197, 173, 186, 73, 16,
            255, 128, 69, 163, 41, 15, 25, 110, 96, 134,
            242, 135, 11, 254, 60, 43, 138, 236, 37, 55,
            198, 229, 126, 95, 109, 234, 164, 80, 202, 44,
            168, 111, 22, 108, 238, 84, 195, 8, 167, 23,
            92, 188, 224, 232, 155, 165, 114, 57, 145, 178,
            183, 210, 166, 52, 39, 175, 121, 228, 74, 50,
            244, 207, 13, 226, 83, 193, 82, 171, 17, 70,
            118, 2, 129, 29, 211, 222, 40, 141, 24, 7,
            144, 248, 199, 58, 112, 12, 218, 233, 67, 196,
            56, 45, 151, 104, 48, 42, 88, 253, 34, 131,
            139, 9, 32, 107, 124, 192, 148, 162, 230, 172,
            0, 31, 143, 119, 189, 231, 71, 46, 237, 103,
            146, 201, 150, 179, 251, 53
        )

        /** Закодированные строки класса */
        private val encodedStrings: Array<String?>

        /** Уже раскодированные строки */
        private val decodedStrings: Array<String?>

        /**
         * Fills the ten-slot table from two data blocks, with the second block continuing at the
         * slot after the first, and prepares an empty cache of the same size.
         */
        init {
            val strings = arrayOfNulls<String>(10)
            val count = unpackStrings("", 107, strings, 0)
            unpackStrings("", 88, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(10)
        }

        /** Константа для сериализации */
        private const val serialVersionUID = 4236088091828344810L

        /**
         * Разбирает блок данных на строки: первая длиной 9 символов,
         * длина каждой следующей записана в символе перед ней.
         */
        private fun unpackStrings(data: String, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var chunkLength = 9
            var pos = -1
            while (data.isNotEmpty()) {
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the block key mixed with the mask entry for its
                    // position modulo 7.
                    chars[i] = (chars[i].code xor (key xor MASK[i % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                pos += chunkLength
                if (pos >= data.length) return count
                // The character after a chunk holds the next chunk's length, and the increment at
                // the top of the loop steps over it.
                chunkLength = data[pos].code
            }
            return count
        }

        /** Раскодирует строку класса по её номеру и ключу. */
        private fun decode(id: Int, key: Int): String {
            // The id is XORed with a fixed value to give the slot index. Each slot is decoded once
            // and then served from the cache.
            val index = (id xor 0x57c) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = (encodedStrings[index] ?: return "").toCharArray()
                // Both running keys are reduced by a table value chosen by the first character's
                // low byte, wrapping into 0..255. Even positions start from the low byte of key,
                // and odd positions start from the next byte.
                val shift = KEY_TABLE[chars[0].code and 0xff]
                var evenKey = (key and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((key and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Each key is then rotated right by three bits within a byte and XORed
                        // with the decoded character, so each output depends on the earlier
                        // characters of the same parity.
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

        @JvmStatic
        private fun onHierarchyChanged(slider: ScaleSlider, e: HierarchyEvent) {
            // Subscribes while the slider is displayable and unsubscribes on any hierarchy event
            // while it is not, so changes to the item and the editor are not followed while the
            // slider is not displayable.
            if (slider.isDisplayable) {
                slider.subscribe()
                return
            }
            slider.unsubscribe()
        }

        @JvmStatic
        private fun snapWidth(
            slider: ScaleSlider,
            bounds: Rectangle2D.Double,
            markerPainters: Vector<Paintable>,
            ratio: Double,
            others: Rectangle2D.Double
        ) {
            // Scales the item by ratio and rescales the caller's bounds in place while keeping
            // their origin, so the canvas check that follows sees the new size.
            slider.applyItemSize(slider.item.scale * ratio)

            bounds.width *= ratio
            bounds.height *= ratio

            val snapWith = Vector<WatermarkItem>(1)
            var item: ItemBounds
            // Example: a 100x50 item beside a 104x60 item, with width tolerance 5, gets ratio 1.04
            // and becomes 104x52, so it counts as a width match. After a height match, the widths
            // agree only when the aspect ratios do; otherwise the height branch runs.
            if (abs(bounds.width - others.width) < 0.01) {
                var i = 0
                val endIndex = slider.allItems.size
                while (i < endIndex) {
                    item = slider.allItems[i]

                    // Collects the item and each other listed item within width tolerance. It
                    // skips the item's own group and any entry whose group is already in the list.
                    if (item.item === slider.item.group) {
                        i++
                        continue
                    }

                    if (item.item === slider.item || abs(item.bounds.width - bounds.width) <= slider.snapDistanceX) {
                        if (!snapWith.contains(item.item.group)) {
                            snapWith.add(item.item)
                        }
                    }
                    i++
                }

                markerPainters.add(ItemMarkerPainter(snapWith))
                return
            }

            // Same collection by height after a height match, drawn with SnapHeightGroup.
            var i = 0
            val endIndex = slider.allItems.size
            while (i < endIndex) {
                item = slider.allItems[i]

                if (item.item === slider.item.group) {
                    i++
                    continue
                }

                if (item.item === slider.item || abs(item.bounds.height - bounds.height) <= slider.snapDistanceY) {
                    if (!snapWith.contains(item.item.group)) {
                        snapWith.add(item.item)
                    }
                }
                i++
            }
            markerPainters.add(SnapHeightGroup(snapWith))
        }
    }
}
