/*
 * Holds an item's animation timing and repeat mode, keeps each duration within bounds and gives
 * the length of one cycle. Property initializers set defaults first, then the init blocks write
 * the constructor arguments through the clamping setters, so out-of-range values are corrected as
 * soon as the object exists. Instances copy, compare and hash by all five settings and serialize
 * to a fixed byte layout.
 */
package com.talsalia.core.watermark.items

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

class ItemAnimation(
    type: ItemAnimationType = ItemAnimationType.none,
    durationMs: Int = 20000, appearanceDurationMs: Int = 1000, intermissionMs: Int = 30000,
    repeating: ItemAnimationRepeating = ItemAnimationRepeating.loop
) : Externalizable {

    var type: ItemAnimationType = type

    /**
     * For fading, one cycle is the duration plus two appearance periods plus the intermission;
     * with the defaults that is 20000 + 2 * 1000 + 30000 = 52000 ms.
     */
    val totalMs: Int
        get() = when (type) {
            ItemAnimationType.none -> 0
            ItemAnimationType.fading -> durationMs + 2 * appearanceDurationMs + intermissionMs
        }

    var durationMs: Int = 20000
        set(value) {
            field = maxOf(10, value)
        }

    init {
        // Runs after the initializer above, so the setter applies the 10 ms lower bound, and a
        // value of 0 becomes 10.
        this.durationMs = maxOf(10, durationMs)
    }

    var appearanceDurationMs: Int = 1000
        set(value) {
            // Example: 50000 becomes 10000 and 5 becomes 10.
            field = value.clamp(10, 10000)
        }

    init {
        this.appearanceDurationMs = appearanceDurationMs.clamp(10, 10000)
    }

    var intermissionMs: Int = 30000
        set(value) {
            field = maxOf(0, value)
        }

    init {
        this.intermissionMs = maxOf(0, intermissionMs)
    }

    var repeating: ItemAnimationRepeating = repeating
        set(value) {
            field = value
        }

    fun copyFrom(animation: ItemAnimation) {
        type = animation.type
        durationMs = animation.durationMs
        appearanceDurationMs = animation.appearanceDurationMs
        intermissionMs = animation.intermissionMs
        repeating = animation.repeating
    }

    /**
     * Goes through the constructor, so the values pass the same clamps again.
     */
    fun copy(): ItemAnimation =
        ItemAnimation(type, durationMs, appearanceDurationMs, intermissionMs, repeating)

    override fun equals(other: Any?): Boolean {
        if (other !is ItemAnimation) return false
        if (type != other.type) return false
        if (durationMs != other.durationMs) return false
        if (appearanceDurationMs != other.appearanceDurationMs) return false
        if (intermissionMs != other.intermissionMs) return false
        if (repeating != other.repeating) return false
        return true
    }

    override fun hashCode(): Int {
        var hashCode = type.hashCode()
        hashCode = 31 * hashCode + durationMs
        hashCode = 31 * hashCode + appearanceDurationMs
        hashCode = 31 * hashCode + intermissionMs
        hashCode = 31 * hashCode + repeating.ordinal
        return hashCode
    }

    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        // Layout: a version byte, two zero padding bytes, the type ordinal, three ints, then the
        // repeating ordinal. Repeating is read only when version is 1 and otherwise keeps its
        // current value.
        val version = input.readByte().toInt()
        input.skipBytes(2)
        type = ItemAnimationType.values()[input.readByte().toInt()]
        durationMs = input.readInt()
        appearanceDurationMs = input.readInt()
        intermissionMs = input.readInt()
        if (version == 1) {
            repeating = ItemAnimationRepeating.values()[input.readUnsignedByte()]
        }
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(1)
        output.writeByte(0)
        output.writeByte(0)
        output.writeByte(type.ordinal)
        output.writeInt(durationMs)
        output.writeInt(appearanceDurationMs)
        output.writeInt(intermissionMs)
        output.writeByte(repeating.ordinal)
    }

    companion object {
        private const val serialVersionUID = 20190625145300L
    }
}
